/*
 * Opens site2Activity under Robolectric with native graphics and saves a picture of it. It then
 * checks that the goal and payment texts are shown, taps the container around the goal text, and
 * expects the page to close without a result of its own.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.text;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class site2ActivityTest {

    @Test
    public void showsTheRulesAndATapClosesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), site2Activity.class);
        site2Activity page = Robolectric.buildActivity(site2Activity.class, intent).setup().get();
        Pictures.save(page, "site2");

        TextView goal = page.findViewById(R.id.TextView_Ziel);
        assertTrue(goal.getText().toString().startsWith("Ziel:"));
        assertTrue(goal.isShown());
        assertTrue(text(page, R.id.TextView_Bezahlung).startsWith("Bezahlung:"));
        assertFalse(page.isFinishing());

        // The tap goes to the goal text's parent rather than the text itself, so the close handler
        // must sit on that container. performClick returns true only when a click listener is
        // attached, so this assertion also fails if the container has none.
        assertTrue(((View) goal.getParent()).performClick());
        assertTrue(page.isFinishing());
        // The code stays RESULT_CANCELED, the default when finish runs without any other
        // setResult, so a tap to close passes back no answer.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
