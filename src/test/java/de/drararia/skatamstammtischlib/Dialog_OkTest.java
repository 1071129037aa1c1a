/*
 * Checks Dialog_Ok, a two-button confirmation activity whose title, body and both button labels
 * all come from intent extras. The result code tells how the dialog was closed: 1 for the first
 * button, 2 for the second, 0 for back, each time finishing the activity. Button image sizes
 * follow DisplayFaktor, and an empty second label removes that button's layout.
 */
package de.drararia.skatamstammtischlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.text;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import skat.am.stammtisch.frei.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Dialog_OkTest {

    /**
     * DisplayFaktor is passed as a boxed Double; with 1.2 the tests expect button images 120
     * pixels wide and high.
     */
    private static Dialog_Ok start(String button2) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dialog_Ok.class)
                .putExtra("DisplayFaktor", Double.valueOf(1.2))
                .putExtra("Title", "Überreizt: 30")
                .putExtra("Text", "Ihre aktuelle Auswahl: 24\nDennoch Spiel ansagen?")
                .putExtra("Button1Text", "Ja")
                .putExtra("Button2Text", button2);
        return Robolectric.buildActivity(Dialog_Ok.class, intent).setup().get();
    }

    /**
     * Clicks go to the image's parent layout, the view the tests treat as the clickable button
     * area, rather than to the ImageButton itself.
     */
    private static View clickable(Dialog_Ok a, int imageId) {
        return (View) a.findViewById(imageId).getParent();
    }

    @Test
    public void showsTextsAndAnswersOneForTheFirstButton() throws Exception {
        Dialog_Ok a = start("Nein");
        assertEquals("Überreizt: 30", text(a, R.id.textTitle));
        assertEquals("Ihre aktuelle Auswahl: 24\nDennoch Spiel ansagen?", text(a, R.id.textContent));
        assertEquals("Ja", text(a, R.id.button1Text));
        assertEquals("Nein", text(a, R.id.button2Text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.button2Layout).getVisibility());
        // Width is checked on button 1 and height on button 2, so the factor is seen applied on
        // both axes and both buttons.
        assertEquals(120, a.findViewById(R.id.imageButton1).getLayoutParams().width);
        assertEquals(120, a.findViewById(R.id.imageButton2).getLayoutParams().height);
        Pictures.save(a, "dialog_ok");

        clickable(a, R.id.imageButton1).performClick();
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondButtonAnswersTwoBackAnswersZeroEmptyLabelHidesIt() {
        Dialog_Ok two = start("Nein");
        clickable(two, R.id.imageButton2).performClick();
        assertEquals(2, shadowOf(two).getResultCode());
        assertTrue(two.isFinishing());

        Dialog_Ok back = start("Nein");
        // Back counts as cancel: result 0 and finishing, with no button clicked.
        back.onBackPressed();
        assertEquals(0, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());

        // An empty label gives GONE rather than INVISIBLE, so a single-button dialog leaves no
        // empty slot.
        Dialog_Ok single = start("");
        assertEquals(View.GONE, single.findViewById(R.id.button2Layout).getVisibility());
    }
}
