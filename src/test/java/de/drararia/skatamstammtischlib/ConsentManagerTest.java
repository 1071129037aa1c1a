/*
 * Tests ConsentManager as one shared instance around its consent information. The first test uses
 * the real object under Robolectric: after a reset ads may not be requested, an update calls back
 * once with null and then allows ads, and the privacy options call back once more. The second test
 * swaps the private consentInformation field for ScriptedInformation by reflection, so an update
 * error reaches the callback unchanged and isConsentRequired follows the scripted status.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {

    /** Consent information whose update fails with a given error and whose status is given. */
    private static class ScriptedInformation extends d3.c_2 {
        d3.e_2 updateError;
        int status;

        @Override
        public void c(Activity activity, d3.d_2 params, a_3 onSuccess, b_3 onFailure) {
            // Exactly one callback runs, synchronously, so its result is in the list as soon as
            // requestConsentUpdate returns.
            if (updateError != null) onFailure.a(updateError); else onSuccess.a();
        }

        @Override
        public int a() {
            return status;
        }
    }

    @Test
    public void updateLeadsToTheFormAndTheCallbackPrivacyOptionsAndReset() {
        Activity activity = Robolectric.buildActivity(MainSkatActivity.class).setup().get();
        ConsentManager consent = ConsentManager.getInstance(RuntimeEnvironment.getApplication());
        // Application and activity contexts give the same instance.
        assertSame(consent, ConsentManager.getInstance(activity));

        consent.resetConsent();
        assertFalse(consent.canRequestAds());
        List<d3.e_2> results = new ArrayList<>();
        consent.requestConsentUpdate(activity, results::add);
        // A single null entry means the update succeeded without a form error.
        assertEquals(Collections.singletonList(null), results);
        assertTrue(consent.canRequestAds());
        assertFalse(consent.isConsentRequired());

        consent.showPrivacyOptions(activity, results::add);
        // showPrivacyOptions adds exactly one more result.
        assertEquals(2, results.size());

        consent.resetConsent();
        assertFalse(consent.canRequestAds());
    }

    @Test
    public void updateErrorReachesTheCallbackAndRequiredStatusIsReported() throws Exception {
        Activity activity = Robolectric.buildActivity(MainSkatActivity.class).setup().get();
        ConsentManager consent = ConsentManager.getInstance(activity);
        Field field = ConsentManager.class.getDeclaredField("consentInformation");
        field.setAccessible(true);
        // Kept so finally can put the real object back, and later uses of the instance do not get
        // the scripted one.
        Object original = field.get(consent);
        ScriptedInformation information = new ScriptedInformation();
        field.set(consent, information);
        try {
            information.updateError = new d3.e_2();
            List<d3.e_2> results = new ArrayList<>();
            consent.requestConsentUpdate(activity, results::add);
            assertEquals(Collections.singletonList(information.updateError), results);

            // isConsentRequired follows the status: REQUIRED gives true, NOT_REQUIRED false.
            information.status = d3.c_2.c_3.REQUIRED;
            assertTrue(consent.isConsentRequired());
            information.status = d3.c_2.c_3.NOT_REQUIRED;
            assertFalse(consent.isConsentRequired());
        } finally {
            field.set(consent, original);
        }
    }
}
