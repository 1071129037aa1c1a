/*
 * Maps codes 1, 2 and 3 to 2, 5 and 3, and any other code to 0, beside a shared table and flag.
 */
package app.skat;

public abstract class SkatTypeTable {

    static public boolean enabled = true;
    static public int valueTable[] = {2, 5, 3, 6, 8};

    public static int toSpielCode(int ispielcode) {
        if (ispielcode == 3) return 3;
        if (ispielcode == 2) return 5;
        if (ispielcode == 1) return 2;
        return 0;
    }


}
