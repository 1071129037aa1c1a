/*
 * Checks the screen that shows up to eight cards from the NetKarten extra and answers a result
 * code for each button or card tapped. A card id of 0 marks an empty slot. Every click finishes
 * the screen, so the activity is built again before each one.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetActivityTest {

    /**
     * Index 0 is not read. Slots 1 to 8 map to the eight card views, and a 0 there means no card.
     */
    private static final int[] CARDS = {0, 1, 12, 17, 32, 0, 26, 8, 0};

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetActivity.class)
                .putExtra("NetKarten", CARDS);
        return Robolectric.buildActivity(NetActivity.class, intent).setup().get();
    }

    @Test
    public void showsUpToEightCardsAndEachButtonAnswersItsCode() throws Exception {
        Activity a = open();
        // The 0 in front only pads the array so that ids[i] matches CARDS[i].
        int[] ids = {0, R.id.ImageViewK1, R.id.ImageViewK2, R.id.ImageViewK3, R.id.ImageViewK4,
                R.id.ImageViewK5, R.id.ImageViewK6, R.id.ImageViewK7, R.id.ImageViewK8};
        for (int i = 1; i <= 8; i++) {
            ImageView card = a.findViewById(ids[i]);
            // Slots with a card are visible and empty ones are invisible. Even an empty slot must
            // be given the drawable named "k" plus its id, so slot 5 expects "k0".
            assertEquals(CARDS[i] > 0 ? View.VISIBLE : View.INVISIBLE, card.getVisibility());
            assertEquals(a.getResources().getIdentifier("k" + CARDS[i], "drawable", a.getPackageName()), shadowOf(card.getDrawable()).getCreatedFromResId());
        }
        Pictures.save(a, "net");

        // handlers[i] and codes[i] belong together. Each button is found by the onClick handler
        // name it declares.
        String[] handlers = {"onClickLaubAss", "onClickLegenJa", "onClickLegenNein", "onClickSpielenJa", "onClickSpielenNein"};
        int[] codes = {10007, 11001, 11002, 11101, 11102};
        for (int i = 0; i < handlers.length; i++) {
            // A new activity for each button, because the last click finished the previous one.
            a = open();
            Views.byHandler(a.getWindow().getDecorView(), handlers[i]).performClick();
            assertEquals(handlers[i], codes[i], shadowOf(a).getResultCode());
            assertTrue(a.isFinishing());
        }
        a = open();
        // Tapping the seventh card view answers 12007.
        a.findViewById(R.id.ImageViewK7).performClick();
        assertEquals(12007, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
