package d3;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the outside consent SDK (not served by any registry here): its entry points. No
 * form is shown; each form is reported closed without error.
 */
public class f_2 {

    /** The consent information. */
    public static c_2 a(Context context) {
        return new c_2();
    }

    /** Loads and shows the consent form if one is required. */
    public static void b(Activity activity, b_2.a_2 listener) {
        listener.a(null);
    }

    /** Shows the privacy options form. */
    public static void c(Activity activity, b_2.a_2 listener) {
        listener.a(null);
    }
}
