/*
 * Robolectric tests for the bid-value chooser. extras() builds the launch intent with fixed rules
 * and the current bid, and start() runs the screen through setup. Each test clicks game, Hand,
 * Ouvert, Schneider or Schwarz views, reads the "Gewählt" value and the factor line, and checks
 * the result code given on "OK, Spiel ansagen". The announcement flags are static fields of
 * MainSkatActivity that outlive a test, so each test that checks them sets them first. An overbid
 * goes through Dialog_Ok, whose answer is fed back with receiveResult.
 */
package de.drararia.skatamstammtischlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.byText;
import static de.drararia.skatamstammtischlib.Views.imageName;
import static de.drararia.skatamstammtischlib.Views.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import skat.am.stammtisch.frei.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpielwahlActivityTest {

    /**
     * bid becomes currentSpielAnsageReizenPunkte, the value the choice is compared against; both
     * anzLaufendeUnterZumReizenPlus extras set a Mit/Ohne count of 1 unless a test overrides one.
     */
    private static Intent extras(int bid) {
        return new Intent(RuntimeEnvironment.getApplication(), SpielwahlActivity.class)
                .putExtra("DisplayFaktor", 1.0)
                .putExtra("SpielAuswahlUebertragen", true)
                .putExtra("mitHand", 0)
                .putExtra("isRamschRunde", false)
                .putExtra("Pflichtspielhinweis", false)
                .putExtra("configShowTip", false)
                .putExtra("configSchneiderSchwarzNurBeiHand", false)
                .putExtra("configSpitze", false)
                .putExtra("configGrandReizWert", 24)
                .putExtra("configNullOuvertHandReizWert", 59)
                .putExtra("currentSpielAnsageReizenPunkte", bid)
                .putExtra("anzLaufendeUnterZumReizenPlus_Grand", 1)
                .putExtra("anzLaufendeUnterZumReizenPlus_51", 1);
    }

    private static SpielwahlActivity start(Intent intent) {
        return Robolectric.buildActivity(SpielwahlActivity.class, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void eichelWithTwoMitOhneAndHandIs48AndOkAnnouncesIt() throws Exception {
        // All four flags start set, so the checks after OK show that announcing Eichel without
        // Schneider, Schwarz, Ouvert or Spitzen clears them.
        MainSkatActivity.announcedSchneider = true;
        MainSkatActivity.announcedSchwarz = true;
        MainSkatActivity.announcedOuvert = true;
        MainSkatActivity.announcedSpitzen = 3;
        SpielwahlActivity a = start(extras(18).putExtra("anzLaufendeUnterZumReizenPlus_51", 2));
        assertEquals("Reizwert Rechner", text(a, R.id.textView_title));
        assertEquals("Eichel", text(a, R.id.TextViewFarb_Eichel));

        // Mit/Ohne 2 plus Spiel 1 gives factor 3, so Eichel is 12 * 3 = 36; Hand raises the factor
        // to 4, giving 48.
        click(a, R.id.LinearLayout_Eichel);
        assertEquals("Gewählt: 36", text(a, R.id.TextViewReizwertText));
        click(a, R.id.ImageView_Hand);
        assertEquals("b_flach_on", imageName(a, R.id.ImageView_Hand));
        assertEquals("Gewählt: 48", text(a, R.id.TextViewReizwertText));
        assertEquals("12 * 4 = 48 inkl. Spiel +1, Mit/Ohne +2", text(a, R.id.TextViewBuben));
        assertEquals("Min. Reizwert: 18", text(a, R.id.TextView_ZielReizWert));
        assertEquals(0, a.findViewById(R.id.LinearLayout_Grand).getLayoutParams().height);
        // Runs pending main-thread work so the views are settled before the picture is taken.
        shadowOf(Looper.getMainLooper()).idle();
        Pictures.save(a, "spielwahl");

        byText(a, "OK, Spiel ansagen").performClick();
        // Result code 51 identifies the chosen game; the screen finishes without a dialog because
        // 48 is not below the bid of 18.
        assertEquals(51, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertFalse(MainSkatActivity.announcedSchneider);
        assertFalse(MainSkatActivity.announcedSchwarz);
        assertFalse(MainSkatActivity.announcedOuvert);
        assertEquals(0, MainSkatActivity.announcedSpitzen);
    }

    @Test
    public void nullVariantsAre23And35And46AndTheOuvertHandSetting() {
        MainSkatActivity.announcedOuvert = false;
        SpielwahlActivity a = start(extras(18));
        // Null is 23, Null Hand 35, Null Ouvert 46, and Null Ouvert Hand takes the configured 59;
        // each of these Null options turns the previously chosen one off.
        click(a, R.id.ImageView_pal80);
        assertEquals("Gewählt: 23", text(a, R.id.TextViewReizwertText));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.TextViewBuben).getVisibility());
        click(a, R.id.ImageView_NullHand);
        assertEquals("Gewählt: 35", text(a, R.id.TextViewReizwertText));
        click(a, R.id.ImageView_NullOuvert);
        assertEquals("Gewählt: 46", text(a, R.id.TextViewReizwertText));
        assertEquals("b_flach_off", imageName(a, R.id.ImageView_NullHand));
        click(a, R.id.ImageView_NullOuvertHand);
        assertEquals("Gewählt: 59", text(a, R.id.TextViewReizwertText));
        assertEquals("b_flach_off", imageName(a, R.id.ImageView_NullOuvert));

        byText(a, "OK, Spiel ansagen").performClick();
        // Null games answer 80, and choosing an Ouvert variant sets announcedOuvert.
        assertEquals(80, shadowOf(a).getResultCode());
        assertTrue(MainSkatActivity.announcedOuvert);
    }

    @Test
    public void overbidAsksThroughDialogOkAndOnlyJaAnnounces() {
        SpielwahlActivity a = start(extras(30));
        // 24 is below the bid of 30, so OK opens a confirmation dialog instead of finishing.
        click(a, R.id.ImageView_pal51);
        assertEquals("Gewählt: 24", text(a, R.id.TextViewReizwertText));
        byText(a, "OK, Spiel ansagen").performClick();
        assertFalse(a.isFinishing());

        ShadowActivity.IntentForResult dialog = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Dialog_Ok.class.getName(), dialog.intent.getComponent().getClassName());
        // Request code 3004 routes the dialog's answer back here; the title names the bid and the
        // body names the current choice.
        assertEquals(3004, dialog.requestCode);
        assertEquals("Überreizt: 30", dialog.intent.getStringExtra("Title"));
        assertEquals("Ihre aktuelle Auswahl: 24\nDennoch Spiel ansagen?", dialog.intent.getStringExtra("Text"));
        assertEquals("Ja", dialog.intent.getStringExtra("Button1Text"));
        assertEquals("Nein", dialog.intent.getStringExtra("Button2Text"));
        assertEquals(1.0, dialog.intent.getDoubleExtra("DisplayFaktor", 0), 0);

        // Answers 2 and 0 leave the screen open; only 1, the Ja button, announces the game with
        // code 51.
        shadowOf(a).receiveResult(dialog.intent, 2, null);
        shadowOf(a).receiveResult(dialog.intent, 0, null);
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(dialog.intent, 1, null);
        assertEquals(51, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void grandOuvertImpliesSchwarzAndSchneiderSpitzenCappedAndAnnounced() {
        SpielwahlActivity a = start(extras(18).putExtra("configSpitze", true)
                .putExtra("configSpitzeAnsagenVerdoppelt", true).putExtra("configSpitzeNurNachAnsage", false)
                .putExtra("configSpitzeGrand", true).putExtra("configSpitzeMehrere", false)
                .putExtra("IHAnzMoeglicheSpitzen_Grand", 2));
        // Ouvert on Grand gives 24 * 7 = 168. Clicking Schneider then turns Ouvert off and the
        // value falls to 24 * 2 = 48, and Schwarz brings it to 24 * 6 = 144.
        click(a, R.id.LinearLayout_Grand);
        click(a, R.id.ImageView_Ouvert);
        assertEquals("Gewählt: 168", text(a, R.id.TextViewReizwertText));
        click(a, R.id.ImageView_Schneider);
        assertEquals("Gewählt: 48", text(a, R.id.TextViewReizwertText));
        assertEquals("b_flach_off", imageName(a, R.id.ImageView_Ouvert));
        click(a, R.id.ImageView_Schwarz);
        assertEquals("Gewählt: 144", text(a, R.id.TextViewReizwertText));
        // With configSpitzeMehrere false, two taps on mehr still leave Spitzen at +1, and that
        // Spitze lifts the value from 144 to 24 * 7 = 168.
        byText(a, "mehr").performClick();
        byText(a, "mehr").performClick();
        assertEquals("+1", text(a, R.id.TextView_SpitzenAnzahl));
        assertEquals("24 * 7 = 168 inkl. Spiel +1, Mit/Ohne +1, Spitze +1", text(a, R.id.TextViewBuben));

        byText(a, "OK, Spiel ansagen").performClick();
        // Grand answers 5; the flags record Schneider and Schwarz announced, Ouvert not, and one
        // Spitze.
        assertEquals(5, shadowOf(a).getResultCode());
        assertTrue(MainSkatActivity.announcedSchneider);
        assertTrue(MainSkatActivity.announcedSchwarz);
        assertFalse(MainSkatActivity.announcedOuvert);
        assertEquals(1, MainSkatActivity.announcedSpitzen);
    }

    @Test
    public void ramschRoundForcesGrandHandAndWithoutTransferOkAnswers10() {
        MainSkatActivity.announcedSchneider = true;
        SpielwahlActivity a = start(extras(18).putExtra("isRamschRunde", true)
                .putExtra("SpielAuswahlUebertragen", false).putExtra("Pflichtspielhinweis", true));
        // With Pflichtspielhinweis the screen opens a hint at once with request 3000 and an empty
        // second-button label.
        ShadowActivity.IntentForResult hint = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(3000, hint.requestCode);
        assertEquals("", hint.intent.getStringExtra("Button2Text"));
        assertEquals("Spielansage (Ramschrunde) ", text(a, R.id.textView_title));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ImageViewButtonGoBack).getVisibility());
        click(a, R.id.ImageView_Hand);
        click(a, R.id.ImageView_pal51);
        assertEquals("Gewählt: 72", text(a, R.id.TextViewReizwertText));

        byText(a, "OK, Spiel ansagen").performClick();
        // Without SpielAuswahlUebertragen, OK answers 10 rather than a game code, and
        // announcedSchneider keeps the value set before the test.
        assertEquals(10, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertTrue(MainSkatActivity.announcedSchneider);
    }

    @Test
    public void tipIsHighlightedInOverviewAndBackAnswersMinusOne() {
        // The first screen makes a choice and is left with back; the second starts from its own
        // extras, so pal51 has no background there.
        SpielwahlActivity left = start(extras(18));
        click(left, R.id.ImageView_pal51);
        left.onBackPressed();
        SpielwahlActivity a = start(extras(18).putExtra("configShowTip", true)
                .putExtra("SpielTipp", "Tipp: Grand").putExtra("SpielTipp_Spiel", 5).putExtra("configBackground", 2));
        assertEquals("Reizwert Rechner Tipp: Grand", text(a, R.id.textView_title));
        ImageView grand = a.findViewById(R.id.ImageView_pal5);
        // With configShowTip, the tipped game, SpielTipp_Spiel 5, gets the focus background
        // expected for this configBackground.
        assertEquals("background_rect_focus_toon",
                a.getResources().getResourceEntryName(shadowOf(grand.getBackground()).getCreatedFromResId()));
        assertNull(((ImageView) a.findViewById(R.id.ImageView_pal51)).getBackground());

        click(a, R.id.ImageViewButtonGoBack);
        // The back button answers RESULT_OK, which is -1, as the test name says.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
