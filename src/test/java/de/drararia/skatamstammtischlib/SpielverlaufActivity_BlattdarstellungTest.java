/*
 * Tests the game history screen, which lays out a finished game trick by trick. Each card view id
 * joins the player row and the trick column, so ImageView_203 is player 2's card in trick 3. game
 * builds one fixed three-trick Eichel game as intent extras; only the declarer, the KI mail
 * setting and the first start skat card vary. The tests read titles, card and arrow images, point
 * columns and the stored background setting. They use the static MainSkatActivity fields to see
 * which card was reported.
 */
package de.drararia.skatamstammtischlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.imageName;
import static de.drararia.skatamstammtischlib.Views.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import skat.am.stammtisch.frei.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpielverlaufActivity_BlattdarstellungTest {

    private static final String PREFS = "blattdarstellung_test";

    // Eichel game, declarer 1, dealer 3: trick 1 won by 1, trick 2 by 2, trick 3 by 1, then unplayed.
    private static Intent game(int declarer, boolean kiMail, int startSkat) {
        // Card arrays leave index 0 unused and use slots 1 to 10, with 0 for tricks not played.
        // Only the first start skat card varies; the second is always 32.
        return new Intent(RuntimeEnvironment.getApplication(), SpielverlaufActivity_Blattdarstellung.class)
                .putExtra("DisplayFaktor", 1.0)
                .putExtra("configSharedPreferenceName", PREFS)
                .putExtra("configKISpielkommentarButtonAnzeige", kiMail)
                .putExtra("config_Spielverlauf_BG", 1)
                .putExtra("configBlatt", 0)
                .putExtra("SpielName", "Eichel")
                .putExtra("HandAnsageZusatz", "Hand")
                .putExtra("aText", "Gewonnen")
                .putExtra("spielerNamen", new String[]{"", "Ich", "Marie", "Konrad"})
                .putExtra("KartenSP1", new int[]{0, 5, 28, 9, 0, 0, 0, 0, 0, 0, 0})
                .putExtra("KartenSP2", new int[]{0, 14, 27, 21, 0, 0, 0, 0, 0, 0, 0})
                .putExtra("KartenSP3", new int[]{0, 13, 32, 22, 0, 0, 0, 0, 0, 0, 0})
                .putExtra("aWDKID1", new String[11]).putExtra("aWDKID2", new String[11]).putExtra("aWDKID3", new String[11])
                .putExtra("Geber", 3)
                .putExtra("Hoechster", new int[]{0, 1, 2, 1, 0, 0, 0, 0, 0, 0, 0})
                .putExtra("HauptSpiel", 51)
                .putExtra("HauptSpieler", declarer)
                .putExtra("skatKarte1", 10)
                .putExtra("skatKarte2", 31)
                .putExtra("aIsTraining", false)
                .putExtra("Karten_StartBlattSP1", new int[]{0, 14, 9, 22, 6, 27, 5, 17, 31, 12, 3})
                .putExtra("Karten_StartBlattSP2", new int[]{0, 1, 2, 4, 7, 8, 10, 11, 13, 15, 16})
                .putExtra("Karten_StartBlattSP3", new int[]{0, 18, 19, 20, 21, 23, 24, 25, 26, 28, 29})
                .putExtra("skatKarte1_StartBlatt", startSkat)
                .putExtra("skatKarte2_StartBlatt", 32);
    }

    private static Activity start(Intent intent) {
        return Robolectric.buildActivity(SpielverlaufActivity_Blattdarstellung.class, intent).setup().get();
    }

    /**
     * Returns the entry name of the resource the drawable was created from, such as
     * notizblock_holz.
     */
    private static String drawable(Activity a, Drawable d) {
        return a.getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId());
    }

    /**
     * Drawable names of player 1's ten card views in order, joined by single spaces.
     */
    private static String row1(Activity a) {
        int[] ids = {R.id.ImageView_101, R.id.ImageView_102, R.id.ImageView_103, R.id.ImageView_104, R.id.ImageView_105,
                R.id.ImageView_106, R.id.ImageView_107, R.id.ImageView_108, R.id.ImageView_109, R.id.ImageView_110};
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(imageName(a, id)).append(' ');
        return s.toString().trim();
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void showsTricksArrowsPointsAndKiMailAnswersTheMarkedCard() throws Exception {
        Activity a = start(game(1, true, 30));
        // The title joins the declarer's name, the game name and the HandAnsageZusatz extra.
        assertEquals("Spielverlauf: Ich: Eichel Hand", text(a, R.id.textView_Title));
        assertEquals("Gewonnen", text(a, R.id.textView_TitleComment));
        assertEquals("Marie", text(a, R.id.textView_Name2));
        assertEquals("k5", imageName(a, R.id.ImageView_101));
        assertEquals("k27", imageName(a, R.id.ImageView_202));
        assertEquals("k22", imageName(a, R.id.ImageView_303));
        // The trick-4 card view is hidden because the hands hold 0 there.
        assertEquals(View.GONE, a.findViewById(R.id.ImageView_104).getVisibility());

        assertEquals("pfeil100_nt1", imageName(a, R.id.ImageView_100P));
        assertEquals("pfeil100_0", imageName(a, R.id.ImageView_200P));
        assertEquals("pfeil100_nt1", imageName(a, R.id.ImageView_101P));
        assertEquals("pfeil100_0", imageName(a, R.id.ImageView_201P));
        assertEquals("pfeil100_nt1", imageName(a, R.id.ImageView_202P));
        assertEquals("pfeil100_0", imageName(a, R.id.ImageView_102P));
        assertEquals(View.GONE, a.findViewById(R.id.ImageView_103P).getVisibility());
        assertEquals("pfeil100_nt0", imageName(a, R.id.ImageView_110P));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ImageView_110P).getVisibility());

        assertEquals("Stich/Farbe:\nPunkte:\nSpieler:\nGegner:", text(a, R.id.textView_Punkte));
        // Each trick column lists suit, trick points, declarer total and opponents' total. Trick
        // 2, won by player 2, adds 21 to the opponents. Trick 3 adds 32 to the declarer's 2,
        // giving 34.
        assertEquals("1: Trumpf\n2\n2\n0", text(a, R.id.textView_Punkte1));
        assertEquals("2: Schell\n21\n2\n21", text(a, R.id.textView_Punkte2));
        assertEquals("3: Herz\n32\n34\n21", text(a, R.id.textView_Punkte3));
        assertEquals("", text(a, R.id.textView_Punkte4));
        // The skat line adds the 10 skat points to the declarer, so 34 + 10 = 44, while the
        // opponents stay at 21.
        assertEquals("\n10\n44\n21", text(a, R.id.textView_PunkteGedrueckt));
        assertEquals("k10", imageName(a, R.id.ImageView_Gedrueckt1));
        Pictures.save(a, "spielverlauf_blattdarstellung");

        // Marking player 2's trick-3 card and sending the KI mail ends the screen with result
        // 1000. It stores trick 3 and player 2 in the static MainSkatActivity fields.
        a.findViewById(R.id.ImageView_203).performClick();
        a.findViewById(R.id.buttonKIMail).performClick();
        assertEquals(1000, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals(3, MainSkatActivity.faultyCardNumber);
        assertEquals(2, MainSkatActivity.faultyCardPlayer);
    }

    @Test
    public void startHandsAreSortedByTheCardSortSettingAndNeedAStartSkat() {
        Activity a = start(game(1, false, 30));
        View toggle = a.findViewById(R.id.buttonStartblatt);
        // configSort is set before each toggle because the start hand is sorted by its value at
        // that moment. Values 2 and 1 differ only in where k17 goes.
        MainSkatActivity.configSort = 2;
        toggle.performClick();
        assertEquals("Startkarten: Ich: Eichel Hand", text(a, R.id.textView_Title));
        assertEquals("Verlauf\nanzeigen", text(a, R.id.textView_buttonStartblatt));
        assertEquals("k5 k6 k9 k12 k14 k17 k22 k3 k27 k31", row1(a));
        // The start-hand view shows the first start skat card (30) and no points or arrows.
        assertEquals("k30", imageName(a, R.id.ImageView_Gedrueckt1));
        assertEquals("", text(a, R.id.textView_Punkte1));
        assertEquals(View.GONE, a.findViewById(R.id.ImageView_100P).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ImageView_110).getVisibility());

        toggle.performClick();
        // Toggling back shows the played cards again, with k0 in the unplayed slots.
        assertEquals("k5 k28 k9 k0 k0 k0 k0 k0 k0 k0", row1(a));
        MainSkatActivity.configSort = 1;
        toggle.performClick();
        assertEquals("k5 k6 k9 k12 k14 k22 k3 k17 k27 k31", row1(a));
        // Set back to 2 because the static keeps its value after this test.
        MainSkatActivity.configSort = 2;

        // Without a first start skat card, the toggle button is disabled.
        assertFalse(start(game(1, false, 0)).findViewById(R.id.buttonStartblatt).isEnabled());
    }

    @Test
    public void cardMarkToggleMovesAndNeedsTheKiSetting() {
        Activity a = start(game(1, true, 30));
        ImageView first = a.findViewById(R.id.ImageView_102);
        ImageView second = a.findViewById(R.id.ImageView_301);
        // Only one card can be marked at a time: marking a second card clears the first, and
        // clicking the marked card again unmarks it.
        first.performClick();
        assertNotNull(first.getColorFilter());
        second.performClick();
        assertNull(first.getColorFilter());
        second.performClick();
        assertNull(second.getColorFilter());
        // With nothing marked, both static fields read 0 after the KI mail button is clicked.
        a.findViewById(R.id.buttonKIMail).performClick();
        assertEquals(0, MainSkatActivity.faultyCardNumber);
        assertEquals(0, MainSkatActivity.faultyCardPlayer);

        // With the KI mail setting off, the button is hidden and clicking a card marks nothing.
        Activity off = start(game(1, false, 30));
        assertEquals(View.GONE, off.findViewById(R.id.buttonKIMail).getVisibility());
        ImageView card = off.findViewById(R.id.ImageView_102);
        card.performClick();
        assertNull(card.getColorFilter());
    }

    @Test
    public void withoutDeclarerTotalsPerPlayerBackgroundSavedZurueckCancels() {
        // With declarer 0, the title has no player name and the points column shows one total per
        // player. The skat line stays empty.
        Activity a = start(game(0, false, 30));
        assertEquals("Spielverlauf: Eichel Hand", text(a, R.id.textView_Title));
        assertEquals("Stich/Farbe:\nPunkte:\nIch:\nMarie:\nKonrad:", text(a, R.id.textView_Punkte));
        assertEquals("3: Herz\n32\n34\n21\n0", text(a, R.id.textView_Punkte3));
        assertEquals("", text(a, R.id.textView_PunkteGedrueckt));
        // config_Spielverlauf_BG 1 from the intent selects this background.
        assertEquals("notizblock_holz", drawable(a, a.findViewById(R.id.linearLayout_Main).getBackground()));

        // The background buttons change the view at once and store their value in the PREFS file:
        // green stores 0 and HolzEdel stores 2.
        a.findViewById(R.id.buttonGruen).performClick();
        assertEquals("hintergrund_gruen_licht", drawable(a, a.findViewById(R.id.linearLayout_Main).getBackground()));
        assertEquals(0, a.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("config_Spielverlauf_BG", -1));
        a.findViewById(R.id.buttonHolzEdel).performClick();
        assertEquals(2, a.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("config_Spielverlauf_BG", -1));

        a.findViewById(R.id.buttonZurueck).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
