/*
 * Drives Dialog_Nochmal_Activity under Robolectric and checks what it renders and what it answers.
 * Each test builds a fresh activity from an intent with fixed player names and a varying game
 * type, hand suffix and repeat flag. It then checks the title, the game line, the three entry rows
 * with their pictures, and the result code each click sets before finishing. The SprecherImages
 * static fields are global state that outlives a test and decides which opponent pictures appear.
 * They are reset before every test, and the second test changes them partway through to get
 * cartoon portraits.
 */
package de.drararia.skatamstammtischlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.imageId;
import static de.drararia.skatamstammtischlib.Views.text;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.skat.SprecherImages;
import skat.am.stammtisch.frei.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Dialog_Nochmal_ActivityTest {

    @Before
    public void setUp() {
        // Resetting gender, style, index and a four-slot code array of nulls makes the plain
        // photos manfred_foto and konrad_foto the expected pictures, whatever an earlier test left
        // behind.
        SprecherImages.sprecherGender = 0;
        SprecherImages.fotoStyle = 0;
        SprecherImages.sprecherIndex = 0;
        SprecherImages.sprecherCodes = new String[4];
    }

    /**
     * Runs the full create-to-resume lifecycle through setup() with a fixed table: Kai as main
     * player at position 1, Manfred and Konrad as opponents, game name Grand, sound extras false.
     * Only the game type, the hand suffix and the repeat flag vary between calls.
     */
    private static Dialog_Nochmal_Activity start(int type, String extra, boolean testRepeat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dialog_Nochmal_Activity.class)
                .putExtra("DisplayFaktor", 1.0).putExtra("configSound", false).putExtra("configMitButtonSound", false)
                .putExtra("TestspielWiederholung", testRepeat).putExtra("SpielerNameHauptSpieler", "Kai")
                .putExtra("SpielerName2", "Manfred").putExtra("SpielerName3", "Konrad")
                .putExtra("AusspielSpeicher_HauptSpieler", 1).putExtra("AusspielSpeicher_HandAnsageZusatz", extra)
                .putExtra("AusspielSpeicher_HauptSpiel", type).putExtra("SpielName", "Grand")
                .putExtra("configRueckseite", 3);
        return Robolectric.buildActivity(Dialog_Nochmal_Activity.class, intent).setup().get();
    }

    /**
     * A click finishes the activity, so each check gets its own fresh instance; reusing one would
     * keep the result code of the first click. Example: clicking textViewEintrag2 must finish with
     * code 2.
     */
    private static void assertClickAnswers(int id, int code) {
        Dialog_Nochmal_Activity a = start(24, "Hand", false);
        a.findViewById(id).performClick();
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
    }

    /**
     * With type 24 and suffix Hand, the game line prefixes the main player's name. Entry 1 offers
     * a repeat with the card-stack image, and entries 2 and 3 offer a swap with each opponent,
     * shown with their photos.
     */
    @Test
    public void entriesAnswerWithOpponentsPictures() throws Exception {
        Dialog_Nochmal_Activity a = start(24, "Hand", false);
        Pictures.save(a, "dialog_nochmal");
        assertEquals("Übungsspiel", text(a, R.id.textViewTitle));
        assertEquals("Kai: Grand Hand", text(a, R.id.textViewSpiel));
        assertEquals("Letztes Spiel wiederholen.", text(a, R.id.textViewEintrag1));
        assertEquals("Karten tauschen mit: Manfred", text(a, R.id.textViewEintrag2));
        assertEquals("Karten tauschen mit: Konrad", text(a, R.id.textViewEintrag3));
        assertEquals(R.drawable.stapel, imageId(a, R.id.imageViewEintrag1));
        assertEquals(R.drawable.manfred_foto, imageId(a, R.id.imageViewEintrag2));
        assertEquals(R.drawable.konrad_foto, imageId(a, R.id.imageViewEintrag3));

        // Either the image or the text of a row answers the row's number; Zurueck answers 0.
        assertClickAnswers(R.id.imageViewEintrag1, 1);
        assertClickAnswers(R.id.textViewEintrag2, 2);
        assertClickAnswers(R.id.imageViewEintrag3, 3);
        assertClickAnswers(R.id.textViewZurueck, 0);
    }

    @Test
    public void gameLineVariantsAndCartoonPictures() {
        // Type 99 drops the "Kai: " prefix and shows only the name plus suffix. Type 0 with a null
        // suffix replaces the game with "eingepasst/abgebrochen" instead of failing on the null.
        assertEquals("Grand", text(start(99, "", false), R.id.textViewSpiel));
        assertEquals("Grand Hand", text(start(99, "Hand", false), R.id.textViewSpiel));
        assertEquals("Kai: eingepasst/abgebrochen", text(start(0, null, false), R.id.textViewSpiel));

        // With the repeat flag set, the game line is GONE, so it takes no space, and entry 1 loses
        // "Letztes".
        Dialog_Nochmal_Activity repeat = start(24, "", true);
        assertEquals(View.GONE, repeat.findViewById(R.id.textViewSpiel).getVisibility());
        assertEquals("Spiel wiederholen.", text(repeat, R.id.textViewEintrag1));

        // Gender 1 and style 2 turn entry 2 into marie_foto_toon, while entry 3 stays Konrad in
        // cartoon form. So in this case only the second seat follows the gender setting.
        SprecherImages.sprecherGender = 1;
        SprecherImages.fotoStyle = 2;
        Dialog_Nochmal_Activity toon = start(24, "", false);
        assertEquals(R.drawable.marie_foto_toon, imageId(toon, R.id.imageViewEintrag2));
        assertEquals(R.drawable.konrad_foto_toon, imageId(toon, R.id.imageViewEintrag3));
    }
}
