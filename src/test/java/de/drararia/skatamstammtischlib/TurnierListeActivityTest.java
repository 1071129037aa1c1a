/*
 * Robolectric tests for the series score table. series() launches it with three players, per-game
 * values and texts, per-player sums, Seeger sums, points, money amounts and a settlement variant.
 * row() joins a table row's cell texts with "|" and cell() returns one cell. The tests check how
 * many rows each variant and game count produce, the row contents and colours, the last-game text
 * and the result codes of both buttons.
 */
package de.drararia.skatamstammtischlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import skat.am.stammtisch.frei.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TurnierListeActivityTest {

    /**
     * Expected text colours: this green above zero and this red below zero; zero stays black.
     */
    private static final int GREEN = Color.parseColor("#dd008B45");
    private static final int RED = Color.parseColor("#fff00000");

    /**
     * TurnierSpielerSpielwertN holds player N's value per game, so game 1 reads 48/0/0 and game 3
     * reads -23/0/0. count is TurnierTextCount, the number of games shown, and 36 is the series
     * length in the title.
     */
    private static Intent series(int count, int variant, boolean ramsch) {
        return new Intent(RuntimeEnvironment.getApplication(), TurnierListeActivity.class)
                .putExtra("configSound", false).putExtra("configMitButtonSound", false)
                .putExtra("isDauerramsch", ramsch).putExtra("TurnierTextCount", count).putExtra("TurnierSpielDauer", 36)
                .putExtra("SpielerName1", "Ich").putExtra("SpielerName2", "Manfred").putExtra("SpielerName3", "Konrad")
                .putExtra("TurnierSpielerSpielwert1", new int[] {48, 0, -23})
                .putExtra("TurnierSpielerSpielwert2", new int[] {0, -60, 0})
                .putExtra("TurnierSpielerSpielwert3", new int[] {0, 0, 0})
                .putExtra("TurnierText", new String[] {"Kai: Grand", "Manfred: Kreuz", "Kai: Null verloren"})
                .putExtra("configTurnierAbrechnungsvariante", variant)
                .putExtra("TurnierSpielerSpielwertSumme1", 25).putExtra("TurnierSpielerSpielwertSumme2", -60)
                .putExtra("TurnierSpielerSpielwertSumme3", 0)
                .putExtra("TurnierSpielerSeegerWertSumme501", 150).putExtra("TurnierSpielerSeegerWertSumme502", -50)
                .putExtra("TurnierSpielerSeegerWertSumme503", 0)
                .putExtra("TurnierSpielerSeegerErweitertWertSumme401", 40).putExtra("TurnierSpielerSeegerErweitertWertSumme402", 0)
                .putExtra("TurnierSpielerSeegerErweitertWertSumme403", 80)
                .putExtra("TurnierSpielerSpielwertPunkte1", 215).putExtra("TurnierSpielerSpielwertPunkte2", -110)
                .putExtra("TurnierSpielerSpielwertPunkte3", 80)
                .putExtra("TurnierSpielerSpielwertBetrag1", 1250).putExtra("TurnierSpielerSpielwertBetrag2", -705)
                .putExtra("TurnierSpielerSpielwertBetrag3", 0).putExtra("configTarifEinheit", "€");
    }

    private static TurnierListeActivity start(Intent intent) {
        return Robolectric.buildActivity(TurnierListeActivity.class, intent).setup().get();
    }

    /**
     * Row 0 is the header and then one row follows per game; column 0 holds the label and columns
     * 1 to 3 the players.
     */
    private static TextView cell(Activity a, int row, int column) {
        TableLayout table = a.findViewById(R.id.TableSpieleListe);
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    private static String row(Activity a, int row) {
        TableRow r = (TableRow) ((TableLayout) a.findViewById(R.id.TableSpieleListe)).getChildAt(row);
        StringBuilder s = new StringBuilder();
        // Every cell is read as a TextView, and only the first cell gets no leading separator.
        for (int i = 0; i < r.getChildCount(); i++) s.append(i == 0 ? "" : "|").append(((TextView) r.getChildAt(i)).getText());
        return s.toString();
    }

    @Test
    public void gameRowsSumsSeegerAndColouredAmounts() throws Exception {
        TurnierListeActivity a = start(series(3, 2, false));
        Pictures.save(a, "turnierliste");

        assertEquals("Serie Spielverlauf (3/36)", text(a, R.id.textViewTitle));
        // Variant 2 gives ten rows: header, three games, an unchecked row 4, then sum, Seeger,
        // extended Seeger, points and money.
        assertEquals(10, ((TableLayout) a.findViewById(R.id.TableSpieleListe)).getChildCount());
        // Names are cut to six characters, so Manfred shows as Manfre.
        assertEquals("Nr.|Ich|Manfre|Konrad", row(a, 0));
        assertEquals("1|48|0|0", row(a, 1));
        assertEquals("2|0|-60|0", row(a, 2));
        assertEquals("3|-23|0|0", row(a, 3));
        assertEquals("=|25|-60|0", row(a, 5));
        assertEquals("+-50|150|-50|0", row(a, 6));
        assertEquals("+40|40|0|80", row(a, 7));
        assertEquals("=>|215|-110|80", row(a, 8));
        // Money is the Betrag value over 100 with a decimal comma: 1250 shows as 12,50, -705 as
        // -7,05, and 0 as 0.
        assertEquals("€|12,50|-7,05|0", row(a, 9));
        // Game and money cells follow the sign: game 1's 48 is green, game 3's -23 red, and a zero
        // amount black.
        assertEquals(GREEN, cell(a, 9, 1).getCurrentTextColor());
        assertEquals(RED, cell(a, 9, 2).getCurrentTextColor());
        assertEquals(Color.BLACK, cell(a, 9, 3).getCurrentTextColor());
        assertEquals(GREEN, cell(a, 1, 1).getCurrentTextColor());
        assertEquals(Color.BLACK, cell(a, 1, 2).getCurrentTextColor());
        assertEquals(RED, cell(a, 3, 1).getCurrentTextColor());
        // The last-game line shows the text of game 3, the last counted game.
        assertEquals("Kai: Null verloren", text(a, R.id.textViewLastGameVerlauf));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textViewTitleLastGame).getVisibility());

        a.findViewById(R.id.textViewNeu).performClick();
        assertTrue(a.isFinishing());
        // Neu finishes with result code 18901.
        assertEquals(18901, shadowOf(a).getResultCode());
    }

    @Test
    public void variantsDauerramschEmptySeriesAndBack() {
        TurnierListeActivity one = start(series(3, 1, false));
        // Variant 1 drops the extended Seeger row, leaving 9 rows with points moved up to row 7.
        assertEquals(9, ((TableLayout) one.findViewById(R.id.TableSpieleListe)).getChildCount());
        assertEquals("+-50|150|-50|0", row(one, 6));
        assertEquals("=>|215|-110|80", row(one, 7));

        // With count 0 there are no game rows and the last-game views are hidden; with variant 0
        // there are no Seeger rows, so sums and points sit in rows 2 and 3 of 5.
        TurnierListeActivity none = start(series(0, 0, true));
        assertEquals("Dauerramsch (0/36)", text(none, R.id.textViewTitle));
        assertEquals(5, ((TableLayout) none.findViewById(R.id.TableSpieleListe)).getChildCount());
        assertEquals("=|25|-60|0", row(none, 2));
        assertEquals("=>|215|-110|80", row(none, 3));
        assertEquals(View.INVISIBLE, none.findViewById(R.id.textViewTitleLastGame).getVisibility());
        assertEquals(View.INVISIBLE, none.findViewById(R.id.textViewLastGameVerlauf).getVisibility());

        // Weiter finishes with RESULT_CANCELED.
        none.findViewById(R.id.textViewWeiter).performClick();
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
    }
}
