/*
 * Drives the app's entry activity through Robolectric and checks which screen it starts next for
 * each result it gets back. Each screen is started for a result, and its answer is fed back with
 * receiveResult. The entry activity reacts by opening the next screen, and most screens lead back
 * to the menu. The next helper pops one started intent at a time, so the checks must follow the
 * exact order in which screens are launched. The second test sets static fields on
 * MainSkatActivity and stored preferences, which stay in place across the whole Robolectric run.
 */
package de.drararia.skatamstammtischlib;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.byText;

@RunWith(RobolectricTestRunner.class)
public class MainSkatActivityTest {

    /**
     * Takes the oldest not yet checked startActivityForResult intent from the shadow and returns
     * it, so it can be passed back to receiveResult as the request. Every screen must carry the
     * default preference file name and a positive DisplayFaktor. The fallback of 0 makes a missing
     * extra fail the check.
     */
    private static Intent next(ShadowActivity main, Class<?> expected) {
        ShadowActivity.IntentForResult started = main.getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        assertEquals(SkatConstants.defaultTitle, started.intent.getStringExtra("configSharedPreferenceName"));
        assertTrue(started.intent.getDoubleExtra("DisplayFaktor", 0) > 0);
        return started.intent;
    }

    @Test
    public void freshInstallOpensWizardThenMenuAndMenuCloseFinishes() {
        MainSkatActivity main = Robolectric.buildActivity(MainSkatActivity.class).setup().get();
        ShadowActivity sm = shadowOf(main);
        Intent wizard = next(sm, KurzauswahlActivity.class);

        // With no stored preferences the wizard comes first. Answering it with code 0 makes the
        // entry activity open the menu.
        sm.receiveResult(wizard, 0, null);
        Intent menuIntent = next(sm, MenueSeiteActivity.class);

        MenueSeiteActivity menu = Robolectric.buildActivity(MenueSeiteActivity.class, menuIntent).setup().get();
        byText(menu, "Schließen").performClick();
        // The real menu is built from the captured intent, so its "Schließen" result code is
        // whatever the menu itself sets. Feeding that code back must finish the entry activity.
        sm.receiveResult(menuIntent, shadowOf(menu).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuChoicesOpenTheirScreensAndReturnToTheMenu() {
        // With configLevel and the sound flags stored in the default file, the first screen is the
        // menu and no longer the wizard. The sound flags are passed on to it as extras.
        RuntimeEnvironment.getApplication().getSharedPreferences(SkatConstants.defaultTitle, Context.MODE_PRIVATE).edit()
                .putInt("configLevel", 2).putBoolean("configSound", true).putBoolean("configMitButtonSound", true)
                .putString("configSpielerName1", "Anna").putString("configTarifEinheit", "€").commit();
        // A static flag shared with other tests. It is cleared again at the end of this test.
        MainSkatActivity.isDauerramsch = true;
        MainSkatActivity main = Robolectric.buildActivity(MainSkatActivity.class).setup().get();
        ShadowActivity sm = shadowOf(main);
        Intent menu = next(sm, MenueSeiteActivity.class);
        assertTrue(menu.getBooleanExtra("configSound", false));
        assertTrue(menu.getBooleanExtra("configMitButtonSound", false));

        // Code 1001 opens the options screen. Options answers 1036, which opens the ad dialog in
        // settings mode, and the dialog's 9 returns to the menu.
        sm.receiveResult(menu, 1001, null);
        Intent options = next(sm, SKOptionsActivity.class);
        assertTrue(options.getBooleanExtra("isFreeAdMode", false));
        assertFalse(options.getBooleanExtra("inApp_iniIsWerbefrei", true));
        assertTrue(options.getBooleanExtra("isDauerramsch", false));
        sm.receiveResult(options, 1036, null);
        Intent abo = next(sm, StartSeite_AboWerbungDialog_Activity.class);
        assertTrue(abo.getBooleanExtra("isEinstellungen", false));
        sm.receiveResult(abo, 9, null);
        menu = next(sm, MenueSeiteActivity.class);

        sm.receiveResult(menu, 1002, null);
        // Code 1002 opens site2Activity, and any answer from it, here 0, returns to the menu.
        sm.receiveResult(next(sm, site2Activity.class), 0, null);
        menu = next(sm, MenueSeiteActivity.class);

        sm.receiveResult(menu, 1003, null);
        Intent list = next(sm, TurnierListeActivity.class);
        // The tournament list gets a text count of 0 and the player names. Player 1 comes from the
        // stored "Anna", and player 3 has no stored name and comes out as "Konrad".
        assertEquals(0, list.getIntExtra("TurnierTextCount", -1));
        assertEquals("Anna", list.getStringExtra("SpielerName1"));
        assertEquals("Konrad", list.getStringExtra("SpielerName3"));
        assertEquals("€", list.getStringExtra("configTarifEinheit"));
        sm.receiveResult(list, 0, null);
        menu = next(sm, MenueSeiteActivity.class);

        sm.receiveResult(menu, 1004, null);
        Intent places = next(sm, PlatzierungActivity.class);
        // Index 0 of the name array stays empty, so places 1 to 3 line up with players 1 to 3.
        // Player 2 defaults to "Marie", and all four balances start at 0.
        assertArrayEquals(new String[]{"", "Anna", "Marie", "Konrad"}, places.getStringArrayExtra("PlatzName"));
        assertArrayEquals(new int[4], places.getIntArrayExtra("PlatzKonto"));
        assertEquals(1, places.getIntExtra("PlatzSpieler1", 0));
        assertEquals("€", places.getStringExtra("configTarifEinheit"));
        sm.receiveResult(places, 0, null);
        menu = next(sm, MenueSeiteActivity.class);

        sm.receiveResult(menu, 1020, null);
        Intent stars = next(sm, startseiteActivity.class);
        assertTrue(stars.getBooleanExtra("isFreeAdMode", false));
        sm.receiveResult(stars, 0, null);
        menu = next(sm, MenueSeiteActivity.class);

        // Code 19231 opens the series setup with nochKeineSerieGestartet set, and its answer 5
        // leads back to the menu.
        sm.receiveResult(menu, 19231, null);
        Intent series = next(sm, turnierconfigActivity.class);
        assertTrue(series.getBooleanExtra("nochKeineSerieGestartet", false));
        sm.receiveResult(series, 5, null);
        menu = next(sm, MenueSeiteActivity.class);

        // Code 19232 reopens the menu straight away without finishing. Only code 0 from the menu
        // finishes the entry activity.
        sm.receiveResult(menu, 19232, null);
        menu = next(sm, MenueSeiteActivity.class);
        assertFalse(main.isFinishing());
        sm.receiveResult(menu, 0, null);
        assertTrue(main.isFinishing());
        // Restores the static flag so later tests see its default.
        MainSkatActivity.isDauerramsch = false;
    }
}
