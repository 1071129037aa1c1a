/*
 * Checks the comic picker. Thirteen comics sit in a table of five tinted rows, each cell tagged
 * with its index and sized from the display width. A tap on a comic finishes with that index as
 * the result, and the back key or the Zurück button finishes with -1.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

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
import static de.drararia.skatamstammtischlib.Views.click;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Comic_AuswahlListeActivityTest {

    private static Comic_AuswahlListeActivity start() {
        return Robolectric.buildActivity(Comic_AuswahlListeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Comic_AuswahlListeActivity.class)).setup().get();
    }

    @Test
    public void tapAnswersTheComicIndex() throws Exception {
        Comic_AuswahlListeActivity a = start();
        Pictures.save(a, "comic_auswahlliste");
        // Cells are found by their integer tag, which is also the number the screen answers.
        View comic = a.getWindow().getDecorView().findViewWithTag(7);
        assertTrue(comic.performClick());
        assertTrue(a.isFinishing());
        assertEquals(7, shadowOf(a).getResultCode());
    }

    @Test
    public void gridOfThirteenInFiveTintedRows() {
        Comic_AuswahlListeActivity a = start();
        TableLayout table = a.findViewById(R.id.TableSpieleListe);
        int width = a.getWindowManager().getDefaultDisplay().getWidth();
        // Repeats the screen's sizing: the table is 85% of the display width and each cell 30% of
        // that, truncated to int; e.g. 480 pixels give 408 and 122.
        int tableWidth = (int) (width * 0.85f);
        assertEquals(tableWidth, a.findViewById(R.id.LinearLayoutTabelle).getLayoutParams().width);
        assertEquals(5, table.getChildCount());
        int index = 0;
        for (int r = 0; r < 5; r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            // Rows 0 to 3 hold three cells and row 4 holds one, 13 in all; tags run 0 to 12 across
            // the rows.
            assertEquals(r < 4 ? 3 : 1, row.getChildCount());
            // Every row has the same translucent grey background.
            assertEquals(Color.argb(50, 155, 155, 155), ((ColorDrawable) row.getBackground()).getColor());
            for (int c = 0; c < row.getChildCount(); c++, index++) {
                assertEquals(index, row.getChildAt(c).getTag());
                assertEquals((int) (tableWidth * 0.30), row.getChildAt(c).getLayoutParams().width);
            }
        }
    }

    @Test
    public void backKeyAndBackButtonAnswerMinusOne() {
        Comic_AuswahlListeActivity a = start();
        // Down and up are both sent, so the activity sees a complete key press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(-1, shadowOf(a).getResultCode());

        Comic_AuswahlListeActivity b = start();
        click(b, "Zurück");
        assertTrue(b.isFinishing());
        assertEquals(-1, shadowOf(b).getResultCode());
    }
}
