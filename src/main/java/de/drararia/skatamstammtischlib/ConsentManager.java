/*
 * Holds one shared ConsentManager built around an object obtained once from d3.f_2.a, and runs a
 * two-stage flow with it. requestConsentUpdate hands parameters built from the activity to
 * consentInformation.c. That call's no-argument lambda goes on to d3.f_2.b, and its error lambda
 * reports at once. Both stages end in ConsentCallback.onConsentFormResult with the d3.e_2 value
 * they received. The remaining methods query, reset or reopen through the same objects.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.content.Context;

public final class ConsentManager {

    private static ConsentManager instance;

    private final d3.c_2 consentInformation;

    public interface ConsentCallback {
        void onConsentFormResult(d3.e_2 formError);
    }

    /**
     * Only the first caller's Context builds the instance; later calls get the same object and
     * their argument is ignored.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    private ConsentManager(Context context) {
        consentInformation = d3.f_2.a(context);
    }

    public void requestConsentUpdate(Activity activity, ConsentCallback callback) {
        d3.a_2 debugSettings = new d3.a_2.a_3(activity)
                .a();

        d3.d_2 params = new d3.d_2.a_2()
                .b(debugSettings)
                .a();

        // loadConsentForm runs only from the no-argument lambda; the error lambda skips the form
        // step and reports directly.
        consentInformation.c(
                activity,
                params,
                () -> loadConsentForm(activity, callback),
                error -> notifyCallback(callback, error)
        );
    }

    private static void loadConsentForm(Activity activity, ConsentCallback callback) {
        d3.f_2.b(activity, formError -> invokeCallback(callback, formError));
    }

    public boolean canRequestAds() {
        return consentInformation.b();
    }

    public boolean isConsentRequired() {
        return consentInformation.a() == d3.c_2.c_3.REQUIRED;
    }


    // Fehler beim Aktualisieren der Einwilligungsinformationen weiterreichen
    private static void notifyCallback(ConsentCallback callback, d3.e_2 error) {
        callback.onConsentFormResult(error);
    }
    // Dieser Callback wird ausgeführt, nachdem das Einwilligungsformular angezeigt wurde.
    private static void invokeCallback(ConsentCallback callback, d3.e_2 formError) {
        callback.onConsentFormResult(formError);
    }

    // Wenn der Nutzer seine Werbeeinwilligung ändern möchte, kann die Methode „Form anzeigen“ aufgerufen werden.
    public void showPrivacyOptions(Activity activity, d3.b_2.a_2 callback) {
        d3.f_2.c(activity, callback);
    }

    public void resetConsent() {
        consentInformation.d();
    }



}
