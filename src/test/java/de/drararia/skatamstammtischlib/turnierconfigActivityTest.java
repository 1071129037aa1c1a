/*
 * Drives turnierconfigActivity, the setup for the length of a series or Dauerramsch, through
 * intents that carry the series state, the current length and a text count. The chosen length
 * comes back as the result code. When a series is running or Dauerramsch is chosen, a Dialog_Ok
 * with request code 3003 must be asked first, and only its answer 1 finishes. The static
 * MainSkatActivity.isDauerramsch is set before each case and checked afterwards, because the
 * activity changes it on start.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.click;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class turnierconfigActivityTest {

    /**
     * serienEnde and keineSerie become the extras isSerienEnde and nochKeineSerieGestartet. dauer
     * is the current length in games and count is the TurnierTextCount.
     */
    private static turnierconfigActivity start(boolean serienEnde, boolean keineSerie, int dauer, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), turnierconfigActivity.class)
                .putExtra("DisplayFaktor", 1.0)
                .putExtra("isSerienEnde", serienEnde)
                .putExtra("nochKeineSerieGestartet", keineSerie)
                .putExtra("TurnierSpielDauer", dauer)
                .putExtra("TurnierTextCount", count);
        return Robolectric.buildActivity(turnierconfigActivity.class, intent).setup().get();
    }

    /**
     * Checks that the next started activity is the Ja/Nein confirmation: Dialog_Ok with request
     * code 3003, the given title and text, and the display factor passed on. The request is
     * returned so the test can answer it through receiveResult.
     */
    private static ShadowActivity.IntentForResult askedDialog(Activity a, String title, String text) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(3003, asked.requestCode);
        assertEquals(Dialog_Ok.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(title, asked.intent.getStringExtra("Title"));
        assertEquals(text, asked.intent.getStringExtra("Text"));
        assertEquals("Ja", asked.intent.getStringExtra("Button1Text"));
        assertEquals("Nein", asked.intent.getStringExtra("Button2Text"));
        assertEquals(1.0, asked.intent.getDoubleExtra("DisplayFaktor", 0), 0);
        return asked;
    }

    @Test
    public void dauerramschWithChosenCountAfterJa() throws Exception {
        // The flag is static, so it is set explicitly. This test can then show that confirming
        // Dauerramsch turns it on.
        MainSkatActivity.isDauerramsch = false;
        turnierconfigActivity a = start(false, true, 18, 0);
        // The lengths form one radio group: choosing 72 unchecks the preselected 18.
        a.findViewById(R.id.radio_72).performClick();
        assertFalse(((RadioButton) a.findViewById(R.id.radio_18)).isChecked());
        // Ends the radio buttons' state animations so the saved picture shows the final checked
        // state.
        a.getWindow().getDecorView().jumpDrawablesToCurrentState();
        Pictures.save(a, "turnierconfig");
        click(a, "Dauerramsch starten");
        ShadowActivity.IntentForResult asked = askedDialog(a, "Dauerramsch", "Dauerramsch mit 72 Spielen starten.");
        assertFalse(a.isFinishing());

        // Answer 1 ("Ja") finishes the activity with the chosen length, 72, as the result code and
        // sets isDauerramsch.
        shadowOf(a).receiveResult(asked.intent, 1, null);
        assertTrue(a.isFinishing());
        assertEquals(72, shadowOf(a).getResultCode());
        assertTrue(MainSkatActivity.isDauerramsch);
    }

    @Test
    public void runningSeriesAsksAndOnlyJaStarts() {
        MainSkatActivity.isDauerramsch = true;
        // A running series (count 5) of 36 games preselects 36 and shows the Zurück row. Starting
        // a new series must therefore be confirmed.
        turnierconfigActivity a = start(false, false, 36, 5);
        assertTrue(((RadioButton) a.findViewById(R.id.radio_36)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.LayoutZurueck).getVisibility());
        a.findViewById(R.id.radio_3).performClick();
        click(a, "Neue Serie starten");
        ShadowActivity.IntentForResult asked = askedDialog(a, "Neue Serie",
                "Neue Serie mit 3 Spielen starten. Die laufende Serie (36 Spiele) wird beendet.");

        // Answers 2 and 0 are both treated as not "Ja": the page stays open and the flag is
        // unchanged.
        shadowOf(a).receiveResult(asked.intent, 2, null);
        shadowOf(a).receiveResult(asked.intent, 0, null);
        assertFalse(a.isFinishing());
        assertTrue(MainSkatActivity.isDauerramsch);

        // Answer 1 starts the new series of 3 games and clears isDauerramsch.
        shadowOf(a).receiveResult(asked.intent, 1, null);
        assertTrue(a.isFinishing());
        assertEquals(3, shadowOf(a).getResultCode());
        assertFalse(MainSkatActivity.isDauerramsch);
    }

    @Test
    @Config(qualifiers = "land")
    public void lengthDefaultsAndImmediateStart() {
        // Lengths 0 and 18921 both fall back to 18 preselected. At the end of a series there is no
        // Zurück row, and starting asks no question: the result is 18 at once and the flag is
        // cleared.
        for (int dauer : new int[]{0, 18921}) {
            MainSkatActivity.isDauerramsch = true;
            turnierconfigActivity a = start(true, false, dauer, 7);
            assertTrue(((RadioButton) a.findViewById(R.id.radio_18)).isChecked());
            assertEquals(View.GONE, a.findViewById(R.id.LayoutZurueck).getVisibility());
            click(a, "Neue Serie starten");
            assertNull(shadowOf(a).getNextStartedActivityForResult());
            assertEquals(18, shadowOf(a).getResultCode());
            assertFalse(MainSkatActivity.isDauerramsch);
        }
        // A length of 24 matches no radio button, so none is checked. With no series running, it
        // is returned unchanged as 24 without a dialog.
        turnierconfigActivity odd = start(false, true, 24, 0);
        for (int id : new int[]{R.id.radio_3, R.id.radio_18, R.id.radio_36, R.id.radio_72}) {
            assertFalse(((RadioButton) odd.findViewById(id)).isChecked());
        }
        click(odd, "Neue Serie starten");
        assertEquals(24, shadowOf(odd).getResultCode());
    }

    @Test
    public void backButtonAndHardwareBack() {
        MainSkatActivity.isDauerramsch = true;
        turnierconfigActivity a = start(false, false, 18, 2);
        // Zurück finishes with the fixed code 18921, the same value that the activity treats as a
        // length to replace with 18.
        click(a, "Zurück");
        assertTrue(a.isFinishing());
        assertEquals(18921, shadowOf(a).getResultCode());

        turnierconfigActivity b = start(false, false, 18, 2);
        // Hardware back finishes with RESULT_CANCELED and, unlike starting a series, leaves
        // isDauerramsch as it was.
        b.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
        assertTrue(MainSkatActivity.isDauerramsch);
    }
}
