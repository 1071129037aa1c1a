package d3;

/**
 * Stand-in for the outside consent SDK (not served by any registry here): the consent form.
 */
public class b_2 {

    /** Called when the consent form is closed; formError is null when it closed without error. */
    public interface a_2 {
        void a(e_2 formError);
    }
}
