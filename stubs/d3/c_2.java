package d3;

import android.app.Activity;

/**
 * Stand-in for the outside consent SDK (not served by any registry here): the consent
 * information. No network: an update succeeds at once, consent is not required, and ads may be
 * requested once an update has run.
 */
public class c_2 {

    /** Consent status values. */
    public static class c_3 {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
    }

    /** Called when an update succeeded. */
    public interface a_3 {
        void a();
    }

    /** Called with the error when an update failed. */
    public interface b_3 {
        void a(e_2 error);
    }

    private boolean updated;

    /** Updates the consent information, then calls onSuccess. */
    public void c(Activity activity, d_2 params, a_3 onSuccess, b_3 onFailure) {
        updated = true;
        onSuccess.a();
    }

    /** Whether ads may be requested. */
    public boolean b() {
        return updated;
    }

    /** The consent status. */
    public int a() {
        return updated ? c_3.NOT_REQUIRED : c_3.UNKNOWN;
    }

    /** Forgets the consent information. */
    public void d() {
        updated = false;
    }
}
