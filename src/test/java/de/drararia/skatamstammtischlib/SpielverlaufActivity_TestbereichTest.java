/*
 * Robolectric tests for the card-arrangement test screen. start() launches it with three ten-card
 * hands whose arrays keep 0 in slot 0, skat cards 31 and 32, and dealer 2. tap() clicks a view
 * found by its string tag. play() presses "Spielen", checks result code 1 and that the screen
 * finishes, and returns the result intent, which the tests compare with the swaps their taps
 * should produce.
 */
package de.drararia.skatamstammtischlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.byText;
import static de.drararia.skatamstammtischlib.Views.imageName;
import static de.drararia.skatamstammtischlib.Views.text;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import skat.am.stammtisch.frei.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpielverlaufActivity_TestbereichTest {

    /**
     * Hands hold cards 1-10, 11-20 and 21-30 and the skat holds 31 and 32, so each number shows
     * exactly where a card ended up.
     */
    private static SpielverlaufActivity_Testbereich start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpielverlaufActivity_Testbereich.class)
                .putExtra("KartenSP1", new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10})
                .putExtra("KartenSP2", new int[]{0, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20})
                .putExtra("KartenSP3", new int[]{0, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30})
                .putExtra("skatKarte1", 31)
                .putExtra("skatKarte2", 32)
                .putExtra("Geber", 2);
        return Robolectric.buildActivity(SpielverlaufActivity_Testbereich.class, intent).setup().get();
    }

    private static void tap(Activity a, String tag) {
        // findViewWithTag compares tags with equals, so the string tag must match exactly; an
        // unknown tag gives null and a NullPointerException here.
        a.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    private static Intent play(Activity a) {
        byText(a, "Spielen").performClick();
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void twoTapsSwapTwoCardsAndSpielenAnswersTheDeal() throws Exception {
        // A tap on a separately started screen must leave the next one at the starting deal, which
        // the following assertions check.
        tap(start(), "102");
        SpielverlaufActivity_Testbereich a = start();
        assertEquals("Geber: 2", text(a, R.id.textViewGeber));
        assertEquals("k1", imageName(a, R.id.ImageView_pal1));
        assertEquals("k31", imageName(a, R.id.ImageView_palskat1));

        // Tag 101 picks hand 1 slot 1 (card 1) and 310 picks hand 3 slot 10 (card 30); the second
        // tap swaps them, so hand 1 shows k30 and card 1 moves to hand 3.
        tap(a, "101");
        tap(a, "310");
        assertEquals("k30", imageName(a, R.id.ImageView_pal1));
        assertEquals("k1", imageName(a, R.id.ImageView_pal39));
        Pictures.save(a, "spielverlauf_testbereich");

        Intent result = play(a);
        // Only the one swap shows in the returned arrays; skat and dealer come back unchanged.
        assertArrayEquals(new int[]{0, 30, 2, 3, 4, 5, 6, 7, 8, 9, 10}, result.getIntArrayExtra("KartenSP1"));
        assertArrayEquals(new int[]{0, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20}, result.getIntArrayExtra("KartenSP2"));
        assertArrayEquals(new int[]{0, 21, 22, 23, 24, 25, 26, 27, 28, 29, 1}, result.getIntArrayExtra("KartenSP3"));
        assertEquals(31, result.getIntExtra("skatKarte1", 0));
        assertEquals(32, result.getIntExtra("skatKarte2", 0));
        assertEquals(2, result.getIntExtra("Geber", 0));
    }

    @Test
    public void skatSwapsWithAHandSameCardTwiceKeepsItAndGeberButtonSetsTheDealer() {
        SpielverlaufActivity_Testbereich a = start();
        // Tag 100 selects skat card 1 and 205 swaps it with hand 2 slot 5, so skat 1 becomes 15
        // and that slot 31; 200 then 104 do the same for skat card 2 and hand 1 slot 4, giving 4
        // and 32.
        tap(a, "100");
        tap(a, "205");
        tap(a, "200");
        tap(a, "104");
        // Tapping 303 twice selects and releases the same card, so hand 3 keeps 23; tag 3 is the
        // dealer button and sets Geber to 3.
        tap(a, "303");
        tap(a, "303");
        tap(a, "3");
        assertEquals("Geber: 3", text(a, R.id.textViewGeber));
        assertEquals("k15", imageName(a, R.id.ImageView_palskat1));
        assertEquals("k4", imageName(a, R.id.ImageView_palskat2));

        Intent result = play(a);
        assertEquals(15, result.getIntExtra("skatKarte1", 0));
        assertEquals(4, result.getIntExtra("skatKarte2", 0));
        assertArrayEquals(new int[]{0, 1, 2, 3, 32, 5, 6, 7, 8, 9, 10}, result.getIntArrayExtra("KartenSP1"));
        assertArrayEquals(new int[]{0, 11, 12, 13, 14, 31, 16, 17, 18, 19, 20}, result.getIntArrayExtra("KartenSP2"));
        assertArrayEquals(new int[]{0, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, result.getIntArrayExtra("KartenSP3"));
        assertEquals(3, result.getIntExtra("Geber", 0));
    }
}
