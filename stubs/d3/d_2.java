package d3;

/**
 * Stand-in for the outside consent SDK (not served by any registry here): the parameters of a
 * consent update.
 */
public class d_2 {

    /** Builds the parameters. */
    public static class a_2 {
        public a_2 b(d3.a_2 debugSettings) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
