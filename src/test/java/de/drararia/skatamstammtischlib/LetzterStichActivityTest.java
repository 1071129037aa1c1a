/*
 * Checks LetzterStichActivity, which shows the last trick. It draws three cards from the extras
 * LS1 to LS3, a title with the player name, and an arrow pointing at the leader given by LastErst.
 * Card sizes derive from a quarter of the display width, and the two side cards are drawn turned.
 * The view order puts the arrow on top and the leader's card right below it. Pictures are compared
 * by centre pixel, which is unchanged by scaling or a quarter turn.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static de.drararia.skatamstammtischlib.Views.centre;
import static de.drararia.skatamstammtischlib.Views.text;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LetzterStichActivityTest {

    /**
     * Leader index plus three card numbers; card n is shown with drawable k<n>, for example 9
     * shows k9.
     */
    private static LetzterStichActivity start(int leader, int c1, int c2, int c3) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetzterStichActivity.class)
                .putExtra("LastErst", leader).putExtra("Spieler", "Anna")
                .putExtra("LS1", c1).putExtra("LS2", c2).putExtra("LS3", c3);
        return Robolectric.buildActivity(LetzterStichActivity.class, intent).setup().get();
    }

    private static Bitmap bitmap(LetzterStichActivity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The arrow placeholder points right; its flat side is the opaque edge. */
    private static String arrowPointsTo(Bitmap b) {
        // Counts pixels with alpha above 128 one pixel in from each edge. The flat back of the
        // arrow has the most, and the arrow points away from it, so a full left column means
        // "right".
        int w = b.getWidth(), h = b.getHeight();
        int left = 0, right = 0, top = 0, bottom = 0;
        for (int i = 0; i < h; i++) {
            if (b.getPixel(1, i) >>> 24 > 128) left++;
            if (b.getPixel(w - 2, i) >>> 24 > 128) right++;
        }
        for (int i = 0; i < w; i++) {
            if (b.getPixel(i, 1) >>> 24 > 128) top++;
            if (b.getPixel(i, h - 2) >>> 24 > 128) bottom++;
        }
        int max = Math.max(Math.max(left, right), Math.max(top, bottom));
        return max == left ? "right" : max == right ? "left" : max == top ? "down" : "up";
    }

    /**
     * Counts from the end of the child list, where the last child is drawn on top: below 0 is the
     * topmost view, 1 the one under it.
     */
    private static View onTop(LetzterStichActivity a, int below) {
        ViewGroup parent = (ViewGroup) a.findViewById(R.id.imageViewPfeil).getParent();
        return parent.getChildAt(parent.getChildCount() - 1 - below);
    }

    @Test
    public void threeCardsPlacedTurnedAndArrowAtLeader() throws Exception {
        LetzterStichActivity a = start(2, 1, 9, 17);
        Pictures.save(a, "letzterstich");
        assertEquals("Letzter Stich: Anna", text(a, R.id.textView_letzterStich_title));

        int[] ids = {R.id.ImageView_LS1, R.id.ImageView_LS2, R.id.ImageView_LS3};
        int[] cards = {R.drawable.k1, R.drawable.k9, R.drawable.k17};
        for (int i = 0; i < 3; i++) {
            ImageView card = a.findViewById(ids[i]);
            Bitmap b = bitmap(a, ids[i]);
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals(centre(BitmapFactory.decodeResource(a.getResources(), cards[i])), centre(b));
            // Card 1 stays upright, taller than wide, while cards 2 and 3 are turned, wider than
            // tall.
            assertTrue("card " + (i + 1), i == 0 ? b.getHeight() > b.getWidth() : b.getWidth() > b.getHeight());
        }
        ViewGroup.LayoutParams p1 = a.findViewById(R.id.ImageView_LS1).getLayoutParams();
        ViewGroup.LayoutParams p2 = a.findViewById(R.id.ImageView_LS2).getLayoutParams();
        ViewGroup.LayoutParams p3 = a.findViewById(R.id.ImageView_LS3).getLayoutParams();
        int width = a.getWindowManager().getDefaultDisplay().getWidth();
        // In portrait, card 1 is round(width/4) times 1.8 wide. For a width of 320 that is 80,
        // then 144.
        assertEquals(Math.round(Math.round(width / 4.0) * 1.8), p1.width);
        assertTrue(p1.height > p1.width);
        // Turned cards swap the upright card's width and height.
        assertEquals(p1.width, p2.height);
        assertEquals(p1.height, p2.width);
        assertEquals(p2.width, p3.width);
        View v1 = a.findViewById(R.id.ImageView_LS1), v2 = a.findViewById(R.id.ImageView_LS2),
                v3 = a.findViewById(R.id.ImageView_LS3);
        // Card 1's x plus half of round(width/4) lands on the screen centre within one pixel.
        assertEquals(width / 2.0, v1.getX() + Math.round(width / 4.0) / 2.0, 1);
        assertTrue(v2.getX() < v1.getX() && v1.getX() < v3.getX());
        // Card 2 lies left of card 1 and card 3 right of it; both side cards sit higher than card
        // 1 and level with each other.
        assertTrue(v2.getY() < v1.getY() && v2.getY() == v3.getY());

        // Leader 2 gives an upward arrow with card 1 directly under it.
        assertEquals("up", arrowPointsTo(bitmap(a, R.id.imageViewPfeil)));
        assertEquals(a.findViewById(R.id.imageViewPfeil), onTop(a, 0));
        assertEquals(v1, onTop(a, 1));
    }

    @Test
    public void leaderDecidesArrowAndTopCard() {
        // Leaders 0 and 1 put card 3 under the arrow, pointing right and left; leader 3 puts card
        // 2 under a downward arrow.
        Object[][] cases = {{0, "right", R.id.ImageView_LS3}, {1, "left", R.id.ImageView_LS3},
                {3, "down", R.id.ImageView_LS2}};
        for (Object[] c : cases) {
            LetzterStichActivity a = start((Integer) c[0], 5, 6, 7);
            assertEquals("leader " + c[0], c[1], arrowPointsTo(bitmap(a, R.id.imageViewPfeil)));
            assertEquals(a.findViewById(R.id.imageViewPfeil), onTop(a, 0));
            assertEquals("leader " + c[0], a.findViewById((Integer) c[2]), onTop(a, 1));
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShrinksOnlyTheSideCards() {
        // In landscape, card 1 is d = round(width/4) wide and d*10/5.5 high, and the side cards
        // are turned and shrunk to 92%. Example: d 200 gives a height of 364 and side cards of 335
        // by 184. Card number 0 shows k0.
        LetzterStichActivity a = start(1, 0, 32, 31);
        int width = a.getWindowManager().getDefaultDisplay().getWidth();
        int d = (int) Math.round(width / 4.0);
        int kh = (int) Math.round(d * 10 / 5.5);
        ViewGroup.LayoutParams p1 = a.findViewById(R.id.ImageView_LS1).getLayoutParams();
        ViewGroup.LayoutParams p2 = a.findViewById(R.id.ImageView_LS2).getLayoutParams();
        assertEquals(d, p1.width);
        assertEquals(kh, p1.height);
        assertEquals(Math.round(kh * 0.92), p2.width);
        assertEquals(Math.round(d * 0.92), p2.height);
        assertEquals(centre(BitmapFactory.decodeResource(a.getResources(), R.drawable.k0)),
                centre(bitmap(a, R.id.ImageView_LS1)));
    }
}
