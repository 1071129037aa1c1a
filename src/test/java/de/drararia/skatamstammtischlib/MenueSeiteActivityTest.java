/*
 * Checks the menu screen on its own. Each entry is clicked and must set its own result code and
 * finish, and the test also checks scaling by DisplayFaktor and back navigation. Every check
 * builds a fresh activity from an intent, because a click finishes the screen. Entries are found
 * through a layout id's parent, a grandparent, or a button's text.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.byText;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenueSeiteActivityTest {

    /**
     * Starts the menu with a given DisplayFaktor and sound setting. The button sound is always on.
     */
    private static MenueSeiteActivity menu(double factor, boolean sound) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenueSeiteActivity.class)
                .putExtra("DisplayFaktor", factor).putExtra("configSound", sound).putExtra("configMitButtonSound", true);
        return Robolectric.buildActivity(MenueSeiteActivity.class, intent).setup().get();
    }

    /**
     * The clickable entry is the container of each icon, not the icon itself.
     */
    private static View parentOf(Activity a, int id) {
        return (View) a.findViewById(id).getParent();
    }

    /**
     * Builds a new menu, clicks the view chosen by the function, and expects that result code
     * together with finishing. performClick returns true only when a click listener ran.
     */
    private static void assertAnswers(int code, Function<Activity, View> view) {
        MenueSeiteActivity m = menu(1.0, false);
        assertTrue(view.apply(m).performClick());
        assertEquals(code, shadowOf(m).getResultCode());
        assertTrue(m.isFinishing());
    }

    @Test
    public void eachEntryAnswersItsCode() throws Exception {
        // Saves a picture of the menu screen and then checks that each entry answers its own code.
        Pictures.save(menu(1.0, false), "menueseite");
        assertAnswers(1001, a -> parentOf(a, R.id.imageViews12));
        assertAnswers(1002, a -> parentOf(a, R.id.imageViews13));
        assertAnswers(1003, a -> parentOf(a, R.id.imageViews14));
        assertAnswers(1004, a -> parentOf(a, R.id.imageViews15));
        assertAnswers(1020, a -> parentOf(a, R.id.imageViews16));
        assertAnswers(1005, a -> byText(a, "Schließen"));
        assertAnswers(19231, a -> byText(a, "Spiel starten"));
        // The container one level above the first entry answers 19232, the code that makes the
        // entry activity reopen the menu.
        assertAnswers(19232, a -> (View) parentOf(a, R.id.imageViews12).getParent());
    }

    @Test
    public void scalesByDisplayFaktorAnswersWithSoundOnAndBackCancels() {
        MenueSeiteActivity m = menu(1.5, true);
        ImageView icon = m.findViewById(R.id.imageViews12);
        // At factor 1.5 the first icon must be laid out as 108 by 108 pixels.
        assertEquals(108, icon.getLayoutParams().width);
        assertEquals(108, icon.getLayoutParams().height);
        TextView label = m.findViewById(R.id.textViews5);
        // The label size is compared in pixels. 27 sp is turned into pixels with the current
        // display metrics, and 0.01 of rounding is allowed.
        float px27sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 27, m.getResources().getDisplayMetrics());
        assertEquals(px27sp, label.getTextSize(), 0.01f);

        byText(m, "Spiel starten").performClick();
        assertEquals(19231, shadowOf(m).getResultCode());
        assertTrue(m.isFinishing());

        MenueSeiteActivity back = menu(1.0, false);
        // Back goes through the OnBackPressedDispatcher and must finish the menu with
        // RESULT_CANCELED.
        back.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
    }
}
