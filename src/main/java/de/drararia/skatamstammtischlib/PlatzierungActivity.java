/*
 * Shows a three-row ranking of names and balances passed in the starting intent, highlights the
 * row of the player's own place, and closes on a click after an optional button sound. onCreate
 * reads names, balances, the player's place, the sound switches and a unit text, and fills the
 * rows from entries 1 to 3. It writes the rank labels so that equal balances share a rank. The
 * button sound player is replaced on each click and released in onDestroy.
 */
package de.drararia.skatamstammtischlib;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import skat.am.stammtisch.frei.R;
import app.skat.AppLog;

public class PlatzierungActivity extends AppCompatActivity {
    private static String currencyUnit;
    private static LinearLayout rowLayout1;
    private static LinearLayout rowLayout2;
    private static LinearLayout rowLayout3;
    /**
     * Place of the player's own row, 1 to 3; the default is 1 when the extra is missing, and any
     * other value highlights no row.
     */
    private static int playerPlace;
    private static String[] placeNames;
    private static boolean soundEnabled; // Sound erlaubt?
    private static boolean buttonSoundEnabled; // Button Sound erlaubt?
    private static int[] placeScores;
    private static TextView rankLabel1;
    private static TextView rankLabel2;
    private static TextView rankLabel3;
    private static TextView nameLabel1;
    private static TextView nameLabel2;
    private static TextView nameLabel3;
    private static TextView pointLabel1;
    private static TextView pointLabel2;
    private static TextView pointLabel3;
    private MediaPlayer buttonPlayer;    // MediaPlayer for button sound

    static {

        // Entry 0 is unused because the arrays are indexed by place; onCreate replaces these
        // four-slot arrays with the ones from the intent.
        placeNames = new String[4];
        placeScores = new int[4];
    }

    // Sound Button
    // Handles Button Sound
    private void playButtonSound() {

        try {
                // Releasing first cuts off an earlier sound, so at most one player exists at a
                // time.
                releasePlayer();
                buttonPlayer = MediaPlayer.create(this, R.raw.button);
                buttonPlayer.start();
        } catch (Exception e) {
            AppLog.error("Spielwahl: W8Sound Tech1 Exception " + "Datei: button" + " e: " + e.toString());
        }

    }

    // Handles MediaPlayer
    private void releasePlayer() {
        try {
            if (buttonPlayer != null) {
                // stop is called only while playing; reset and release follow in every case, and
                // nulling the field makes repeat calls harmless.
                if (buttonPlayer.isPlaying())
                    buttonPlayer.stop();
                buttonPlayer.reset();
                buttonPlayer.release();
                buttonPlayer = null;
            }
        }
        catch (Exception e) {
            AppLog.error("***** stop MediaPlayer exception: " + e.toString() );
        }

    }

    // Play Button Sound if enabled
    public void playSoundIfEnabled() {

        // play sound when enabled
        if (soundEnabled && buttonSoundEnabled) {
            playButtonSound();
            AppLog.debug("Tech1");
        }
    }



    // Kontostand als Text formatieren
    private static String formatScore(int score) {
           // Delegates to AppLog.formatAmount; the caller appends the unit text.
           return AppLog.formatAmount(score);
    }


    // User Action Buttonclicks
    public void onClickAll(View view) {
        // No setResult call is made, so the caller receives the default RESULT_CANCELED.
        playSoundIfEnabled();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platzierung);
        // Indexes 1 to 3 are read below, so both arrays need at least four entries; both sound
        // switches default to off.
        placeNames = getIntent().getStringArrayExtra("PlatzName");
        placeScores = getIntent().getIntArrayExtra("PlatzKonto");
        playerPlace = getIntent().getIntExtra("PlatzSpieler1", 1);
        soundEnabled = getIntent().getBooleanExtra("configSound", false);
        buttonSoundEnabled = getIntent().getBooleanExtra("configMitButtonSound", false);
        // Appended after a space; when the extra is missing, string concatenation prints "null".
        currencyUnit = getIntent().getStringExtra("configTarifEinheit");
        nameLabel1   = findViewById(R.id.textViewN1);
        nameLabel2   = findViewById(R.id.textViewN2);
        nameLabel3   = findViewById(R.id.textViewN3);
        pointLabel1  = findViewById(R.id.textViewP1);
        pointLabel2  = findViewById(R.id.textViewP2);
        pointLabel3  = findViewById(R.id.textViewP3);
        rankLabel1   = findViewById(R.id.textViewZ1);
        rankLabel2   = findViewById(R.id.textViewZ2);
        rankLabel3   = findViewById(R.id.textViewZ3);

        rowLayout1  = findViewById(R.id.linearLayoutNR1);
        rowLayout2  = findViewById(R.id.linearLayoutNR2);
        rowLayout3  = findViewById(R.id.linearLayoutNR3);


        nameLabel1.setText(placeNames[1]);
        nameLabel2.setText(placeNames[2]);
        nameLabel3.setText(placeNames[3]);
        pointLabel1.setText(formatScore(placeScores[1]) + " " + currencyUnit);
        pointLabel2.setText(formatScore(placeScores[2]) + " " + currencyUnit);
        pointLabel3.setText(formatScore(placeScores[3]) + " " + currencyUnit);

        // Color.argb takes alpha first: alpha 5 of 255 leaves the default rows nearly transparent,
        // and alpha 30 gives the own row a faint blue tint.
        @ColorInt int defaultRowBgColor = Color.argb(5, 250, 250, 250);     // Standard Area der Zeilen
        @ColorInt int playerRowBgColor = Color.argb(30, 0, 100, 250); // hervorgehoben für eigenen Spieler
        @ColorInt int bottomAreaColor = Color.argb( 160, 0, 0, 0);
        @ColorInt int rowBgColor = Color.argb(50, 0, 128, 0);




        // Every row gets the default first, so at most one row is overridden below.
        rowLayout1.setBackgroundColor(defaultRowBgColor);
        rowLayout2.setBackgroundColor(defaultRowBgColor);
        rowLayout3.setBackgroundColor(defaultRowBgColor);

          if (playerPlace == 1)  rowLayout1.setBackgroundColor(playerRowBgColor);
          if (playerPlace == 2)  rowLayout2.setBackgroundColor(playerRowBgColor);
          if (playerPlace == 3)  rowLayout3.setBackgroundColor(playerRowBgColor);

        AppLog.debug("PlatzSpieler1 " + playerPlace );

        // A tie copies the rank text from the row above, and the second check reads the label the
        // first check wrote, so ties chain: balances 50, 50, 50 give all three rows row 1's text
        // from the layout, while 50, 50, 20 give rows 1 and 2 that text and row 3 "3.".
        if (placeScores[1] == placeScores[2])
        {rankLabel2.setText(rankLabel1.getText());}   // wenn beide gleich sind Text von 1 kopieren
        else {rankLabel2.setText("2.");}

        if (placeScores[2] == placeScores[3])
        {rankLabel3.setText(rankLabel2.getText());}   // wenn beide gleich sind Text von 2 kopieren
        else {rankLabel3.setText("3.");}


        }

    // Handle MediaPlayer
    // override onDestroy
    @Override
    public void onDestroy() {
        AppLog.debug("onDestroy start");
        super.onDestroy();
        // Frees the button sound player after the activity is torn down.
        releasePlayer();
        AppLog.debug("onDestroy end");
    }
    }
