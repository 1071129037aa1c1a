/*
 * Opens the player detail screen for each seat with a fresh preferences file. It checks that the
 * voice spinner lists every entry of SkatTypeTable.valueTable and that the seat's default voice,
 * toSpielCode(player), is stored unchanged. It also checks that seat 4 maps to 0 and that every
 * voice number has its first raw sound.
 */
package app.skat;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.drararia.skatamstammtischlib.SpielerdetailActivity;
import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class SkatTypeTableTest {

    @Test
    public void eachPlayersDefaultVoiceSurvivesTheSpinner() {
        Context context = RuntimeEnvironment.getApplication();
        for (int player = 1; player <= 3; player++) {
            Intent intent = new Intent(context, SpielerdetailActivity.class)
                    .putExtra("selectedSpielerNr", player)
                    .putExtra("ConfigSharedPreferencesName", "voiceTest")
                    .putExtra("configSpielerName2", "Marie");
            ActivityController<SpielerdetailActivity> c = Robolectric.buildActivity(SpielerdetailActivity.class, intent).setup();
            Spinner spinner = c.get().findViewById(R.id.spinnerStimme);
            assertEquals(SkatTypeTable.valueTable.length, spinner.getCount());
            c.pause();
            // Read after pause; -1 would mean nothing was stored.
            int voice = context.getSharedPreferences("voiceTest", 0).getInt("configSpielerStimme" + player, -1);
            assertEquals(SkatTypeTable.toSpielCode(player), voice);
            c.destroy();
        }
        assertEquals(0, SkatTypeTable.toSpielCode(4));
        for (int voice : SkatTypeTable.valueTable) {
            // getIdentifier returns 0 for an unknown name, so 0 means the sound resource is
            // missing.
            assertNotEquals("s" + voice + "spielea_1", 0,
                    context.getResources().getIdentifier("s" + voice + "spielea_1", "raw", context.getPackageName()));
        }
    }
}
