package app.skat;

public abstract class RandomUtil {

    // return a random number between min (incl) and max (incl)
    public static int randomInRange(int min, int max) {
        // Example: min 1, max 6 scales [0,1) to [1,7), and the cast truncates this to 1 through 6.
        return (int) (min + (Math.random() * (max - min + 1)));
    }
}
