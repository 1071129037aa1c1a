/*
 * Checks the placement screen, which lists three players with their names, balances in cents and
 * shared ranks, and highlights the own row. start fills the 1-based extras, and ranks joins the
 * three rank texts so a tie shows as one string. Row colors are read back as ColorDrawable
 * backgrounds and compared with the two fixed colors.
 */
package de.drararia.skatamstammtischlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static de.drararia.skatamstammtischlib.Views.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import skat.am.stammtisch.frei.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlatzierungActivityTest {

    /**
     * Expected background of the row matching PlatzSpieler1, and of every other row.
     */
    private static final int OWN = Color.argb(30, 0, 100, 250);
    private static final int PLAIN = Color.argb(5, 250, 250, 250);

    /**
     * Names and balances are arrays in which index 0 is left empty, so players 1 to 3 use indexes
     * 1 to 3. own selects which player's row is highlighted.
     */
    private static PlatzierungActivity start(int own, int... balances) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatzierungActivity.class)
                .putExtra("PlatzName", new String[] {"", "Manfred", "Ich", "Konrad"})
                .putExtra("PlatzKonto", new int[] {0, balances[0], balances[1], balances[2]})
                .putExtra("PlatzSpieler1", own).putExtra("configSound", false)
                .putExtra("configMitButtonSound", false).putExtra("configTarifEinheit", "€");
        return Robolectric.buildActivity(PlatzierungActivity.class, intent).setup().get();
    }

    private static int tint(Activity a, int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    /**
     * Joins the three rank texts. For example, "1.1.3." means two players share first place.
     */
    private static String ranks(Activity a) {
        return text(a, R.id.textViewZ1) + text(a, R.id.textViewZ2) + text(a, R.id.textViewZ3);
    }

    @Test
    public void placesNamesBalancesAndOwnRow() throws Exception {
        PlatzierungActivity a = start(2, 1250, 0, -1250);
        Pictures.save(a, "platzierung");

        assertEquals("Manfred", text(a, R.id.textViewN1));
        assertEquals("Ich", text(a, R.id.textViewN2));
        assertEquals("Konrad", text(a, R.id.textViewN3));
        // Balances are in cents. 1250 shows as "12,50 €" with a decimal comma, and 0 shows as "0
        // €" with no decimals.
        assertEquals("12,50 €", text(a, R.id.textViewP1));
        assertEquals("0 €", text(a, R.id.textViewP2));
        assertEquals("-12,50 €", text(a, R.id.textViewP3));
        assertEquals("1.2.3.", ranks(a));
        assertEquals(PLAIN, tint(a, R.id.linearLayoutNR1));
        assertEquals(OWN, tint(a, R.id.linearLayoutNR2));
        assertEquals(PLAIN, tint(a, R.id.linearLayoutNR3));

        ((android.view.View) a.findViewById(R.id.linearLayoutNR1).getParent()).performClick();
        // A click on the container around the first row closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void equalBalancesShareRank() {
        // Equal balances share a rank and the next rank skips. For example, 500, 500 and -200 give
        // 1, 1 and 3, and three zeros give 1 for everyone.
        assertEquals("1.1.3.", ranks(start(1, 500, 500, -200)));
        assertEquals("1.2.2.", ranks(start(1, 500, 100, 100)));
        assertEquals("1.1.1.", ranks(start(1, 0, 0, 0)));

        // An own index of 4 matches none of the three rows, so every row keeps the plain color.
        PlatzierungActivity noOwn = start(4, 3, 2, 1);
        assertEquals(PLAIN, tint(noOwn, R.id.linearLayoutNR1));
        assertEquals(PLAIN, tint(noOwn, R.id.linearLayoutNR2));
        assertEquals(PLAIN, tint(noOwn, R.id.linearLayoutNR3));
    }
}
