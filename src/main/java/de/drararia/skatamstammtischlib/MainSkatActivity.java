/*
 * Opens the first-run wizard or the menu on a fresh start, then routes every returned result. The
 * menu's result code picks the next screen, and almost any other return reopens the menu, so the
 * menu is the hub the app keeps coming back to. Settings come from one shared-preferences file,
 * whose name is passed on to each screen. Static fields hold game state shared with other classes
 * of the package. Every screen is started through screen, which attaches the display density and
 * the sound settings.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's start. In the full program this activity also holds the game table, which is not
 * part of these sources: here it opens the first-run wizard or the menu, and the screens that the
 * menu chooses, with the extras that they read.
 */
public class MainSkatActivity extends AppCompatActivity {

    /**
     * Static, so the package shares it; it outlives recreation of this activity but not the
     * process.
     */
    static boolean isDauerramsch;
    static boolean announcedSchneider, announcedSchwarz, announcedOuvert;
    static int announcedSpitzen;
    static int faultyCardNumber, faultyCardPlayer;

    // Card sort (SKOptionsActivity: 0 unsorted, 1 black-red, 2 normal)
    static int configSort = 2;
    // Running Bock and Ramsch rounds
    static int anzBockRunden, anzahlBock, anzahlRamsch;

    /**
     * onActivityResult uses the request code to tell which screen returned.
     */
    private static final int REQUEST_WIZARD = 1;
    private static final int REQUEST_MENU = 2;
    private static final int REQUEST_SCREEN = 3;
    private static final int REQUEST_OPTIONS = 4;
    private static final int REQUEST_ABO = 5;

    /**
     * Set in onCreate; every later method assumes it is loaded.
     */
    private SharedPreferences settings;

    /** Sorts cards[player][1..cardsPerHand] for the game with the card-sort setting. */
    static void sortCards(int[][] cards, int player, int game) {
        // Uses the current configSort, which onCreate and onActivityResult reload from the
        // settings.
        SkatCardRules.sortCards(cards, player, game, configSort, SkatConstants.cardsPerHand);
    }

    static void resetBockRunden() {
        // Clears only the in-memory counters; the stored values are left alone.
        anzBockRunden = 0;
        anzahlBock = 0;
        anzahlRamsch = 0;
    }

    MediaPlayer createSoundPlayer(int soundId, boolean loop) {
        MediaPlayer player = MediaPlayer.create(this, soundId);
        player.setLooping(loop);
        return player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same name goes to each screen as configSharedPreferenceName, so they read this file.
        settings = getSharedPreferences(SkatConstants.defaultTitle, MODE_PRIVATE);
        // Defaults: sort 2 (normal) and no running Bock or Ramsch rounds.
        configSort = settings.getInt("configSort", 2);
        anzBockRunden = settings.getInt("AnzBockRunden", 0);
        anzahlBock = settings.getInt("anzahl_Bock", 0);
        anzahlRamsch = settings.getInt("anzahl_Ramsch", 0);

        // The error callback does nothing, so startup goes on whatever the consent update returns.
        ConsentManager.getInstance(getApplicationContext()).requestConsentUpdate(this, formError -> { });

        // Skipped on recreation, so no second wizard or menu is stacked on the restored one.
        if (savedInstanceState == null) {
            // A stored configLevel means the wizard is done. Otherwise the wizard runs, and its
            // return reaches the else branch of onActivityResult, which opens the menu.
            if (settings.contains("configLevel")) {
                openMenu();
            } else {
                open(KurzauswahlActivity.class, REQUEST_WIZARD);
            }
        }
    }

    private Intent screen(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        // The density is sent as a double, so receivers must read it with getDoubleExtra.
        intent.putExtra("DisplayFaktor", (double) getResources().getDisplayMetrics().density);
        intent.putExtra("configSound", settings.getBoolean("configSound", false));
        intent.putExtra("configMitButtonSound", settings.getBoolean("configMitButtonSound", false));
        intent.putExtra("configSharedPreferenceName", SkatConstants.defaultTitle);
        return intent;
    }

    private void open(Class<?> activity, int requestCode) {
        startActivityForResult(screen(activity), requestCode);
    }

    private void openMenu() {
        open(MenueSeiteActivity.class, REQUEST_MENU);
    }

    private String[] playerNames() {
        // Index 0 is empty, so names[n] is seat n's name.
        return new String[]{"", settings.getString("configSpielerName1", "Ich"),
                settings.getString("configSpielerName2", "Marie"),
                settings.getString("configSpielerName3", "Konrad")};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloaded after every screen, so a sort changed there takes effect.
        configSort = settings.getInt("configSort", 2);
        // Options code 1036 opens StartSeite_AboWerbungDialog_Activity from settings. That
        // screen's codes 9 and 10 show the privacy options and reopen the menu when the form
        // closes. Every other return, including the wizard and the screens started from the menu,
        // goes back to the menu.
        if (requestCode == REQUEST_MENU) {
            onMenuResult(resultCode);
        } else if (requestCode == REQUEST_OPTIONS && resultCode == 1036) {
            startActivityForResult(screen(StartSeite_AboWerbungDialog_Activity.class)
                    .putExtra("isEinstellungen", true), REQUEST_ABO);
        } else if (requestCode == REQUEST_ABO && (resultCode == 9 || resultCode == 10)) {
            ConsentManager.getInstance(getApplicationContext()).showPrivacyOptions(this, formError -> openMenu());
        } else {
            openMenu();
        }
    }

    private void onMenuResult(int resultCode) {
        // Read here on every menu result, so the list and placement screens get the current names.
        String[] names = playerNames();
        Intent intent;
        // Every screen except the options screen returns under REQUEST_SCREEN, so its result
        // simply reopens the menu.
        int requestCode = REQUEST_SCREEN;
        switch (resultCode) {
            case 1001:
                intent = screen(SKOptionsActivity.class).putExtra("isFreeAdMode", true)
                        .putExtra("inApp_iniIsWerbefrei", false).putExtra("isDauerramsch", isDauerramsch);
                requestCode = REQUEST_OPTIONS;
                break;
            case 1002:
                intent = screen(site2Activity.class);
                break;
            case 1003:
                intent = screen(TurnierListeActivity.class).putExtra("TurnierTextCount", 0)
                        .putExtra("isDauerramsch", isDauerramsch)
                        .putExtra("SpielerName1", names[1]).putExtra("SpielerName2", names[2])
                        .putExtra("SpielerName3", names[3])
                        .putExtra("configTarifEinheit", settings.getString("configTarifEinheit", "Pkt."));
                break;
            case 1004:
                // Placement gets the four-slot name array and an account array of four zeros.
                intent = screen(PlatzierungActivity.class).putExtra("PlatzName", names)
                        .putExtra("PlatzKonto", new int[4]).putExtra("PlatzSpieler1", 1)
                        .putExtra("configTarifEinheit", settings.getString("configTarifEinheit", "Pkt."));
                break;
            case 1020:
                intent = screen(startseiteActivity.class).putExtra("isFreeAdMode", true);
                break;
            case 19231:
                intent = screen(turnierconfigActivity.class).putExtra("nochKeineSerieGestartet", true);
                break;
            case 19232:
                // 19232 reopens the menu without starting another screen.
                openMenu();
                return;
            default:
                // Any unknown code, including RESULT_CANCELED (0), finishes this start activity.
                finish();
                return;
        }
        startActivityForResult(intent, requestCode);
    }
}
