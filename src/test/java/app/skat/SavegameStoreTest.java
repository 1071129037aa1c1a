/*
 * Exercises SavegameStore on a real Robolectric SharedPreferences file. Games are written into
 * numbered slots of a named list, read back field by field, copied from Serie into MeineSpiele,
 * commented and removed. The tests fix the slot rules: a count of -1 appends, a given count
 * overwrites that slot, an empty name gets a default, and a series id of -1 is numbered.
 */
package app.skat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavegameStoreTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("skatamStammtischFrei", Context.MODE_PRIVATE);
    }

    /**
     * Three ten-card hands of consecutive ids. Seat 1 gets first to first+9, seats 2 and 3 the
     * next tens, and index 0 and rows 0 and 4 stay 0; with first 1, last[2][1] is 11 and
     * last[3][10] is 30.
     */
    static int[][] hands(int first) {
        int[][] last = new int[5][11];
        for (int p = 1; p <= 3; p++) {
            for (int r = 1; r <= 10; r++) last[p][r] = first + (p - 1) * 10 + r - 1;
        }
        return last;
    }

    private void write(String list, String name, int count, int serienID) {
        // Fixed game apart from list, name, count and series id: dealer 2, skat 31 and 32,
        // declarer 3, 61 points, type 24, won, round type 7.
        SavegameStore.writeGameConfig(list, hands(1), 2, 31, 32, name, count, serienID, 3, 61, 24, true, prefs, 7);
    }

    @Test
    public void writeReadRestoreRemoveAndComment() {
        // Count -1 appends to the empty list, giving slot 1, and series id -1 is numbered as 1.
        write("Serie", "Grand Hand", -1, -1);

        assertEquals(1, SavegameStore.getCount("Serie", prefs));
        assertEquals("Grand Hand", SavegameStore.getSpielName("Serie", 1, prefs));
        assertEquals(1, SavegameStore.getSerienID("Serie", 1, prefs));
        assertEquals(2, SavegameStore.getLastGeber("Serie", 1, prefs));
        assertEquals(31, SavegameStore.getSkatKarte1("Serie", 1, prefs));
        assertEquals(32, SavegameStore.getSkatKarte2("Serie", 1, prefs));
        assertEquals(3, SavegameStore.getHauptspieler("Serie", 1, prefs));
        assertEquals(61, SavegameStore.getPunkte("Serie", 1, prefs));
        assertEquals(24, SavegameStore.getSpielTyp("Serie", 1, prefs));
        assertTrue(SavegameStore.isGewonnen("Serie", 1, prefs));
        assertEquals(7, SavegameStore.getLetztesSpielRundenTyp("Serie", 1, prefs));
        assertArrayEquals(hands(1)[3], SavegameStore.getLastRounds("Serie", 1, prefs)[3]);
        // containsGame(1) turns true only once the game has been restored into MeineSpiele.
        assertFalse(SavegameStore.containsGame(1, prefs));

        // This Serie comment does not travel: the restored copy starts with an empty comment.
        SavegameStore.setSpielKommentar("Serie", 1, "Schön", prefs);
        // Copies Serie slot 1 into MeineSpiele with name, series id, hands and skat; the Serie
        // entry stays.
        SavegameStore.restoreSerieGame(1, prefs);

        assertEquals(1, SavegameStore.getCount("MeineSpiele", prefs));
        assertEquals("Grand Hand", SavegameStore.getSpielName("MeineSpiele", 1, prefs));
        assertEquals(1, SavegameStore.getSerienID("MeineSpiele", 1, prefs));
        assertArrayEquals(hands(1)[2], SavegameStore.getLastRounds("MeineSpiele", 1, prefs)[2]);
        assertEquals(31, SavegameStore.getSkatKarte1("MeineSpiele", 1, prefs));
        assertEquals("", SavegameStore.getSpielKommentar("MeineSpiele", 1, prefs));
        assertTrue(SavegameStore.containsGame(1, prefs));
        assertEquals("Grand Hand", SavegameStore.getSpielName("Serie", 1, prefs));

        SavegameStore.setSpielKommentar("MeineSpiele", 1, "Gut", prefs);
        assertEquals("Gut", SavegameStore.getSpielKommentar("MeineSpiele", 1, prefs));

        // Removal blanks the name and dealer, but the count stays 1 and the Serie original keeps
        // its dealer.
        SavegameStore.removeGame(1, prefs);
        assertEquals("", SavegameStore.getSpielName("MeineSpiele", 1, prefs));
        assertFalse(SavegameStore.hasLastGeber("MeineSpiele", 1, prefs));
        assertFalse(SavegameStore.containsGame(1, prefs));
        assertEquals(1, SavegameStore.getCount("MeineSpiele", prefs));
        assertEquals(1, SavegameStore.getLastRounds("MeineSpiele", 1, prefs)[1][5]);
        assertTrue(SavegameStore.hasLastGeber("Serie", 1, prefs));
    }

    @Test
    public void slotsSeriesIdsNamesAndDefaults() {
        // An appended empty name, an appended "Null" with series id 9, then count 1 overwriting
        // slot 1 with "Ramsch".
        write("Serie", "", -1, -1);
        write("Serie", "Null", -1, 9);
        write("Serie", "Ramsch", 1, -1);

        // The count is 1 after the overwrite, even though slot 2 still holds "Null"; slot 1's new
        // numbered id is 2.
        assertEquals(1, SavegameStore.getCount("Serie", prefs));
        assertEquals("Ramsch", SavegameStore.getSpielName("Serie", 1, prefs));
        assertEquals(2, SavegameStore.getSerienID("Serie", 1, prefs));
        assertEquals("Null", SavegameStore.getSpielName("Serie", 2, prefs));
        assertEquals(9, SavegameStore.getSerienID("Serie", 2, prefs));
        assertEquals(2, SavegameStore.getCurrentSerienID(prefs));

        // Appending after count 1 writes slot 2 over "Null". The empty name becomes "Spiel: 2"
        // from the slot number, and the id 3 follows the current series id 2.
        write("Serie", "", -1, -1);
        assertEquals("Spiel: 2", SavegameStore.getSpielName("Serie", 2, prefs));
        assertEquals(3, SavegameStore.getSerienID("Serie", 2, prefs));

        // An unwritten slot reads as type 0, points -1, series id -1 and an empty name.
        assertEquals(0, SavegameStore.getSpielTyp("Serie", 5, prefs));
        assertEquals(-1, SavegameStore.getPunkte("Serie", 5, prefs));
        assertEquals(-1, SavegameStore.getSerienID("Serie", 5, prefs));
        assertEquals("", SavegameStore.getSpielName("Serie", 5, prefs));

        // A game stored with dealer 0 reports no last dealer, and series id 0 is not contained.
        SavegameStore.writeGameConfig("MeineSpiele", hands(1), 0, 1, 2, "x", -1, 0, 1, 0, 0, false, prefs, 0);
        assertFalse(SavegameStore.hasLastGeber("MeineSpiele", 1, prefs));
        assertFalse(SavegameStore.containsGame(0, prefs));
    }

    @Test
    public void lastDealerOfNewestSeriesGame() {
        // Dealers 1 and then 5; the newest game's 5 comes back as 2, the seat AppLog.normalize
        // also gives for 5.
        SavegameStore.writeGameConfig("Serie", hands(1), 1, 1, 2, "a", -1, -1, 1, 0, 0, false, prefs, 0);
        SavegameStore.writeGameConfig("Serie", hands(1), 5, 1, 2, "b", -1, -1, 1, 0, 0, false, prefs, 0);

        assertEquals(2, SavegameStore.getLastGeberOfSerie(prefs));
    }
}
