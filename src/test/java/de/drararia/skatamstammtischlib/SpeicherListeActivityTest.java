/*
 * Tests the saved-games list screen against games written straight into the shared preferences
 * file it reads. Each game is a TableRow tagged with its slot number, with its label in the third
 * cell, and a row of card images follows it. Tapping a row starts Dialog_Spiel_Activity for
 * result. The tests feed result codes back and check the list's reaction: it finishes with a code,
 * copies a game into "MeineSpiele", or asks before deleting one. Tab views switch between the
 * "Serie" and "MeineSpiele" lists.
 */
package de.drararia.skatamstammtischlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.skat.SavegameStore;
import skat.am.stammtisch.frei.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeicherListeActivityTest {

    /**
     * Label colours the tests expect: won games are GREEN and the lost Null is RED, but a won
     * Ramsch game is also drawn in RED.
     */
    private static final int GREEN = Color.parseColor("#dd008B45");
    private static final int RED = Color.parseColor("#fff00000");
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("skatamStammtischFrei", Context.MODE_PRIVATE);
    }

    /**
     * Appends a game to list, so the first call fills slot 1 and the next slot 2. Only hand row 1
     * is filled, with ten consecutive card numbers from firstCard. For example, firstCard 11 gives
     * cards 11 to 20, shown as images k11 to k20.
     */
    private void write(String list, String name, int lastGeber, int punkte, int typ, boolean won, int firstCard) {
        int[][] last = new int[5][11];
        for (int r = 1; r <= 10; r++) last[1][r] = firstCard + r - 1;
        SavegameStore.writeGameConfig(list, last, lastGeber, 31, 32, name, -1, -1, 1, punkte, typ, won, prefs, 0);
    }

    /**
     * Opens the screen with sound off. Back design 2 is checked again later as an extra of the
     * started game.
     */
    private SpeicherListeActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeicherListeActivity.class)
                .putExtra("DisplayFaktor", 1.0).putExtra("configSound", false)
                .putExtra("configMitButtonSound", false).putExtra("configRueckseite", 2).putExtra("configBlatt", 1);
        return Robolectric.buildActivity(SpeicherListeActivity.class, intent).setup().get();
    }

    /**
     * Matches rows by their Integer tag, not by position. It returns null when no row carries the
     * slot, which is how a deleted game is detected.
     */
    private static TableRow row(Activity a, int slot) {
        TableLayout table = a.findViewById(R.id.TableSpieleListe);
        for (int i = 0; i < table.getChildCount(); i++) {
            if (Integer.valueOf(slot).equals(table.getChildAt(i).getTag())) return (TableRow) table.getChildAt(i);
        }
        return null;
    }

    private static TextView text(Activity a, int slot) {
        return (TextView) row(a, slot).getChildAt(2);
    }

    /**
     * The card images of a game sit in the table row right after its game row. Their source
     * drawable ids go into a set, so their order does not matter.
     */
    private static Set<Integer> cards(Activity a, int slot) {
        TableLayout table = a.findViewById(R.id.TableSpieleListe);
        TableRow cardRow = (TableRow) table.getChildAt(table.indexOfChild(row(a, slot)) + 1);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < cardRow.getChildCount(); i++) {
            if (cardRow.getChildAt(i) instanceof ImageView) {
                ids.add(shadowOf(((ImageView) cardRow.getChildAt(i)).getDrawable()).getCreatedFromResId());
            }
        }
        return ids;
    }

    /**
     * Returns the intent of the game started for result and takes it off the shadow's
     * started-activity queue.
     */
    private static Intent openGame(SpeicherListeActivity a, int slot) {
        row(a, slot).performClick();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /**
     * Idles the main looper after the click, so work posted by the button has run before the next
     * assertion.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTapAndReplay() throws Exception {
        write("Serie", "Grand Hand", 1, 72, 24, true, 1);
        write("Serie", "Null", 2, 23, 23, false, 11);
        // Afterwards, slot 1 of MeineSpiele holds Serie game 1 and the Serie row is marked as
        // saved; the comment "Toll" belongs to that copy.
        SavegameStore.restoreSerieGame(1, prefs);
        SavegameStore.setSpielKommentar("MeineSpiele", 1, "Toll", prefs);

        SpeicherListeActivity a = start();
        Pictures.save(a, "speicherliste");

        assertEquals("Gespeicherte Spiele", ((TextView) a.findViewById(R.id.textViewTitle)).getText().toString());
        // A saved game's label ends with " - gespeichert - " and an unsaved one has no such
        // marker.
        assertEquals("Grand Hand: 72 (V) - gespeichert - ", text(a, 1).getText().toString());
        assertEquals(GREEN, text(a, 1).getCurrentTextColor());
        assertEquals("Null: 23 ", text(a, 2).getText().toString());
        assertEquals(RED, text(a, 2).getCurrentTextColor());
        assertEquals(new HashSet<>(Arrays.asList(R.drawable.k11, R.drawable.k12, R.drawable.k13, R.drawable.k14,
                R.drawable.k15, R.drawable.k16, R.drawable.k17, R.drawable.k18, R.drawable.k19, R.drawable.k20)), cards(a, 2));

        Intent game = openGame(a, 2);
        assertEquals(Dialog_Spiel_Activity.class.getName(), game.getComponent().getClassName());
        assertEquals("Serie", game.getStringExtra("selectedList"));
        assertEquals("Null", game.getStringExtra("SpielName"));
        assertEquals(2, game.getIntExtra("selectedSpielNr", 0));
        assertEquals(2, game.getIntExtra("configRueckseite", 0));
        assertFalse(game.getBooleanExtra("SpielGespeichert", true));
        assertTrue(openGame(a, 1).getBooleanExtra("SpielGespeichert", false));

        a.findViewById(R.id.ReiterMeineSpiele).performClick();
        assertEquals("Grand Hand: 72 Toll", ((TextView) row(a, 1).getChildAt(2)).getText().toString());
        game = openGame(a, 1);
        assertEquals("MeineSpiele", game.getStringExtra("selectedList"));
        assertEquals("Toll", game.getStringExtra("SpielKommentar"));

        // Result code 1 finishes the list with a code built from list and slot: 200001 for
        // MeineSpiele slot 1 and 100002 for Serie slot 2.
        shadowOf(a).receiveResult(game, 1, null);
        assertEquals(200001, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        SpeicherListeActivity b = start();
        shadowOf(b).receiveResult(openGame(b, 2), 1, null);
        assertEquals(100002, shadowOf(b).getResultCode());
        assertTrue(b.isFinishing());
    }

    @Test
    public void deleteAndSaveTakeEffect() {
        write("Serie", "Grand", 1, 72, 24, true, 1);
        write("Serie", "Kreuz", 1, 61, 12, true, 11);
        SavegameStore.restoreSerieGame(1, prefs);

        SpeicherListeActivity a = start();
        // Result code 52 copies Serie game 2 into MeineSpiele as its slot 2 and marks the Serie
        // row as saved. It also opens a dialog, which is dismissed here.
        shadowOf(a).receiveResult(openGame(a, 2), 52, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SavegameStore.getCount("MeineSpiele", prefs));
        assertEquals("Kreuz", SavegameStore.getSpielName("MeineSpiele", 2, prefs));
        assertEquals("Kreuz: 61 (V) - gespeichert - ", text(a, 2).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        a.findViewById(R.id.ReiterMeineSpiele).performClick();
        // Result code 51 asks before deleting from the list shown. The negative button keeps the
        // game.
        shadowOf(a).receiveResult(openGame(a, 1), 51, null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Spiel: Grand\naus [Meine Spiele] löschen?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Grand", SavegameStore.getSpielName("MeineSpiele", 1, prefs));

        shadowOf(a).receiveResult(openGame(a, 1), 51, null);
        // Confirming empties the slot's name and drops its row. The remaining row's number cell
        // changes from 2 to 1, and the screen stays open.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", SavegameStore.getSpielName("MeineSpiele", 1, prefs));
        assertNull(row(a, 1));
        assertEquals("1", ((TextView) row(a, 2).getChildAt(0)).getText().toString());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.ReiterSerie).performClick();
        // Once the copy is deleted, Serie game 1 loses its saved marker.
        assertEquals("Grand: 72 (V)", text(a, 1).getText().toString());
    }

    @Test
    public void unplayableGamesColoursAndBack() {
        // Edge cases: dealer 0 marks a game that was not saved. A won Ramsch (type 99) shows no
        // (V). Points of -1 drop the points part of the label.
        write("Serie", "Eingepasst", 0, 0, 0, false, 1);
        write("Serie", "Ramsch", 3, 40, 99, true, 1);
        write("Serie", "Herz", 4, -1, 10, true, 1);

        SpeicherListeActivity a = start();
        assertEquals("Eingepasst ", text(a, 1).getText().toString());
        assertEquals("Ramsch: 40 ", text(a, 2).getText().toString());
        assertEquals(RED, text(a, 2).getCurrentTextColor());
        assertEquals("Herz (V)", text(a, 3).getText().toString());
        assertEquals(GREEN, text(a, 3).getCurrentTextColor());

        // Tapping an unsaved game starts nothing and only shows a message dialog.
        row(a, 1).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        Dialog info = ShadowDialog.getLatestDialog();
        assertNotNull(info);
        assertEquals("Spiel nicht gespeichert.",
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());

        // Result code 0 leaves the list open. The last view in the tab bar then closes it with
        // RESULT_CANCELED.
        shadowOf(a).receiveResult(openGame(a, 2), 0, null);
        assertFalse(a.isFinishing());
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.ReiterSerie).getParent();
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
