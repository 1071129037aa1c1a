/*
 * Drives skdialogActivity, the result dialog after a game, through intents built from one shared
 * base. It checks the colour of the points field for a won, lost and test game, the speaker photo
 * and its size, and the mail row. It also checks the result code each way out returns: 77 for the
 * mail row, 0 for OK and 80 for a speaker the dialog cannot show. The static speaker fields on
 * SprecherImages are reset before every test so each dialog starts from the same speaker state.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.skat.SprecherImages;
import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.centre;
import static de.drararia.skatamstammtischlib.Views.click;
import static de.drararia.skatamstammtischlib.Views.text;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class skdialogActivityTest {

    /**
     * The SprecherImages fields are static and the dialog reads them, so they are set here before
     * each test rather than left from a previous one. sprecherCodes becomes four null entries.
     */
    @Before
    public void speakers() {
        SprecherImages.sprecherCodes = new String[4];
        SprecherImages.sprecherIndex = 0;
        SprecherImages.sprecherGender = 0;
        SprecherImages.fotoStyle = 0;
    }

    /**
     * Base intent shared by all tests. Sound and button sound are off, the display factor is 1.0
     * and the height is 470, and player 2 is the speaker. Tests add or override extras on the
     * returned intent, for example "red", "bTestspiel" or "spieler".
     */
    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), skdialogActivity.class)
                .putExtra("configSound", false).putExtra("configMitButtonSound", false)
                .putExtra("DisplayFaktor", 1.0).putExtra("DisplayHeight", 470.0)
                .putExtra("title", "Grand Hand gewonnen").putExtra("text", "Anna: 61 Augen")
                .putExtra("textColor", "+96 Punkte").putExtra("spieler", 2);
    }

    private static skdialogActivity start(Intent intent) {
        return Robolectric.buildActivity(skdialogActivity.class, intent).setup().get();
    }

    private static TextView points(skdialogActivity a) {
        return a.findViewById(R.id.textView_skdialog_TextColor);
    }

    /**
     * The cast assumes the points field's background is a plain ColorDrawable. Any other drawable
     * fails the test with a ClassCastException rather than a colour mismatch.
     */
    private static int background(skdialogActivity a) {
        return ((ColorDrawable) points(a).getBackground()).getColor();
    }

    @Test
    public void wonDialogGreenWithSpeakerAndMailAnswers77() throws Exception {
        skdialogActivity a = start(intent().putExtra("red", false)
                .putExtra("configKISpielkommentarButtonAnzeige", true));
        Pictures.save(a, "skdialog");
        assertFalse(a.isFinishing());
        assertEquals("Grand Hand gewonnen", text(a, R.id.textView_skdialog_title));
        assertEquals("Anna: 61 Augen", text(a, R.id.textView_skdialog_items));
        assertEquals("+96 Punkte", points(a).getText().toString());
        assertEquals(a.getColor(R.color.gewonnen_green), background(a));

        ImageView photo = a.findViewById(R.id.imageView_skdialog_Foto);
        // Photo size is 120 scaled by 0.9: 108, so Math.round gives 108 for both width and height.
        // With DisplayFaktor 1.0 no further scaling enters.
        assertEquals(Math.round(120 * 0.9), photo.getLayoutParams().width);
        assertEquals(Math.round(120 * 0.9), photo.getLayoutParams().height);
        Bitmap manfred = BitmapFactory.decodeResource(a.getResources(), R.drawable.manfred_foto);
        // With the speaker fields reset and player 2, the dialog is expected to show manfred_foto.
        // The two bitmaps are compared through Views.centre instead of by reference.
        assertEquals(centre(manfred), centre(((BitmapDrawable) photo.getDrawable()).getBitmap()));

        ViewGroup mailRow = a.findViewById(R.id.layoutKIEMail);
        assertEquals(View.VISIBLE, mailRow.getVisibility());
        // The first child of the mail row carries the handler. Clicking it closes the dialog with
        // result code 77.
        assertTrue(mailRow.getChildAt(0).performClick());
        assertTrue(a.isFinishing());
        assertEquals(77, shadowOf(a).getResultCode());
    }

    @Test
    public void redByDefaultBlueForTestGameOkAnswers0() {
        // No "red" extra is given here, and the background is still the lost red, so the dialog
        // treats a missing extra as a lost game. In that case the mail row is GONE and the
        // portrait dummy layout is shown.
        skdialogActivity lost = start(intent());
        assertEquals(lost.getColor(R.color.verlohren_red), background(lost));
        assertEquals(View.GONE, lost.findViewById(R.id.layoutKIEMail).getVisibility());
        assertEquals(View.VISIBLE, lost.findViewById(R.id.linearLayoutDummyHochkant).getVisibility());
        click(lost, "OK");
        assertTrue(lost.isFinishing());
        assertEquals(0, shadowOf(lost).getResultCode());

        // A test game overrides the colour to dark blue even though "red" is false. It also
        // rewrites the points text as "Wiederholung ohne Wertung!", a line separator, then the
        // original points in brackets.
        skdialogActivity test = start(intent().putExtra("red", false).putExtra("bTestspiel", true));
        assertEquals(test.getColor(R.color.testspiel_darkblue), background(test));
        assertEquals("Wiederholung ohne Wertung!" + System.getProperty("line.separator") + "(+96 Punkte)",
                points(test).getText().toString());
    }

    @Test
    public void unknownSpeakerEndsWith80() {
        // Player 4 makes the dialog finish during setup itself, with result code 80, before any
        // tap.
        skdialogActivity a = start(intent().putExtra("spieler", 4));
        assertTrue(a.isFinishing());
        assertEquals(80, shadowOf(a).getResultCode());
    }

    /**
     * DisplayHeight is given in pixels as inches times ydpi. A 5-inch height gets a top spacer of
     * 5% of it, while 3.5 inches gets none. For example, with ydpi 320 the tall run passes 1600 px
     * and expects a spacer of 80. The product is computed in double because 5.0 is a double, then
     * truncated to int.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void topSpacerOnlyOnTallPortraitOverFourInches() {
        float ydpi = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().ydpi;
        skdialogActivity tall = start(intent().putExtra("DisplayHeight", 5.0 * ydpi));
        assertEquals((int) (0.05f * 5.0 * ydpi), tall.findViewById(R.id.textViewDummyTopSpace).getLayoutParams().height);
        skdialogActivity small = start(intent().putExtra("DisplayHeight", 3.5 * ydpi));
        assertEquals(0, small.findViewById(R.id.textViewDummyTopSpace).getLayoutParams().height);
    }
}
