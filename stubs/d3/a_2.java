package d3;

import android.content.Context;

/**
 * Stand-in for the outside consent SDK (not served by any registry here): the debug settings
 * that a consent update carries. This stand-in has no debug options.
 */
public class a_2 {

    /** Builds the debug settings. */
    public static class a_3 {
        public a_3(Context context) {
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
