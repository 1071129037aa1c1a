/*
 * Robolectric tests for the choice between a subscription and ads. open() launches the screen with
 * the load-error and from-settings flags. click() presses the view wired to a named
 * android:onClick handler, requires the screen to finish and returns its result code. The tests
 * map each flag combination to the codes for subscription, ads and feedback, and also check back
 * handling and the landscape layout.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.text;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSeite_AboWerbungDialog_ActivityTest {

    private static Activity open(boolean loadError, boolean fromSettings) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartSeite_AboWerbungDialog_Activity.class)
                .putExtra("isLoadError", loadError).putExtra("isEinstellungen", fromSettings);
        return Robolectric.buildActivity(StartSeite_AboWerbungDialog_Activity.class, intent).setup().get();
    }

    private static int click(Activity a, String handler) {
        Views.byHandler(a.getWindow().getDecorView(), handler).performClick();
        // The handler name is the assertion message, so a click that does not finish names its
        // button.
        assertTrue(handler, a.isFinishing());
        return shadowOf(a).getResultCode();
    }

    @Test
    public void showsTheVersionInBothTextsAndAnswersAboOrAds() throws Exception {
        // The manifest path is relative, so the test must run with the module directory as its
        // working directory; m.group(1) is the versionName value.
        Matcher m = Pattern.compile("android:versionName=\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8"));
        assertTrue(m.find());
        Activity a = open(false, false);
        for (int id : new int[]{R.id.text_willkommen, R.id.text_alternativ}) {
            // Both texts must contain the version, with no % left over from an unfilled format.
            assertTrue(text(a, id), text(a, id).contains(m.group(1)) && !text(a, id).contains("%"));
        }
        // Without a load error the feedback line is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.text_feedbackmail).getVisibility());
        Pictures.save(a, "abowerbung");
        assertEquals(11, click(a, "onClickButtonAboAuswahl"));
        // Each click finishes its screen, so the ads choice needs a freshly opened one.
        assertEquals(10, click(open(false, false), "onClickButtonWerbung"));
    }

    @Test
    public void afterALoadErrorOrFromSettingsAdsAnswer9AndFeedback12() {
        Activity a = open(true, false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_feedbackmail).getVisibility());
        assertEquals(12, click(a, "onClickFeedbackEmail"));
        // Either flag changes the ads answer from 10 to 9.
        assertEquals(9, click(open(true, false), "onClickButtonWerbung"));
        assertEquals(9, click(open(false, true), "onClickButtonWerbung"));
    }

    @Test
    public void backClosesOnlyWhenOpenedFromSettings() {
        Activity a = open(true, false);
        // After a load error back is ignored; when opened from settings, back finishes with
        // RESULT_CANCELED.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a = open(false, true);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheChoicesSitSideBySide() {
        // The land qualifier loads the landscape resources, where the choice row is horizontal and
        // only trenner_hoch is shown.
        Activity a = open(false, false);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) a.findViewById(R.id.layout_HochQuer)).getOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.trenner_hoch).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.trenner_quer).getVisibility());
    }
}
