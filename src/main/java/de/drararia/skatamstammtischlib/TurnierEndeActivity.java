/*
 * Shows the first three places at the end of a series, with each player's picture, name and
 * points. bindViews must run first: it reads the display factor, sound settings and Ramsch flag
 * from the intent, binds the views and scales the place pictures. showResults then fills each
 * place from the intent extras and picks the title. Continue plays a button sound when both sound
 * settings allow it, then closes. The MediaPlayer is released before each new sound and in
 * onDestroy.
 */
package de.drararia.skatamstammtischlib;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.skat.AppLog;
import app.skat.SprecherImages;
import skat.am.stammtisch.frei.R;

/**
 * Skat Activity TurnierEnde
 * - zeigt die ersten drei Plätze am Ende einer Serie
 */
public class TurnierEndeActivity extends AppCompatActivity {
    /**
     * Holds at most one player at a time, because playButtonSound releases the old one before it
     * creates a new one.
     */
    private MediaPlayer buttonSound;

    private static boolean configSound;
    private static boolean configButtonSound;
    private static double displayFactor;
    /**
     * Set from the intent in bindViews. It switches the title to the Ramsch version.
     */
    private static boolean isPermanentRamsch;

    private static int points1, points2, points3;
    private static int playerPos1, playerPos2, playerPos3;
    /**
     * Filled in showResults from extras keyed by place 1 to 3.
     */
    private static String playerName1, playerName2, playerName3;

    private static TextView namePlace2Text, namePlace1Text, namePlace3Text;
    private static TextView amountPlace2Text, amountPlace1Text, amountPlace3Text;
    private static TextView titleText, continueText;
    private static ImageView imageButtonContinue;
    private static ImageView imageViewPlace1, imageViewPlace2, imageViewPlace3;
    private static LinearLayout layoutWinner, barPlace1, barPlace2, barPlace3;
    //========================================================================================================

    /*
     * W8Sound Tech1 - Method to play a sound from the res/raw
     */
    private void playButtonSound(){
        try {
            // Frees any earlier sound first so that players do not pile up on repeated taps.
            releaseMediaPlayer();
            buttonSound = MediaPlayer.create(this, R.raw.button);
            buttonSound.start();
        }
        catch (Exception e) {
            // Any failure in creating or starting the sound is only logged, so a missing sound
            // never stops the screen.
            AppLog.logError("Spielwahl: W8Sound Tech1 Exception Datei: button e: " + e.toString());
        }
    }

    //============

    private void showResults() {
        // A missing position or point value defaults to 0, and a missing name comes back as null.
        playerPos1 = getIntent().getIntExtra("SpielerPos1", 0);
        points1 = getIntent().getIntExtra("TurnierSpielerSpielwertPunkteSpielerPos1",0);
        playerName1 = getIntent().getStringExtra("SpielerNameSpielerPos1");

        playerPos2 = getIntent().getIntExtra("SpielerPos2", 0);
        points2 = getIntent().getIntExtra("TurnierSpielerSpielwertPunkteSpielerPos2",0);
        playerName2 = getIntent().getStringExtra("SpielerNameSpielerPos2");

        playerPos3 = getIntent().getIntExtra("SpielerPos3", 0);
        points3 = getIntent().getIntExtra("TurnierSpielerSpielwertPunkteSpielerPos3",0);
        playerName3 = getIntent().getStringExtra("SpielerNameSpielerPos3");

        SprecherImages.setSprecherCharFoto(imageViewPlace1, playerPos1);
        amountPlace1Text.setText("" + points1);
        namePlace1Text.setText(playerName1);

        SprecherImages.setSprecherCharFoto(imageViewPlace2, playerPos2);
        amountPlace2Text.setText("" + points2);
        namePlace2Text.setText(playerName2);

        SprecherImages.setSprecherCharFoto(imageViewPlace3, playerPos3);
        amountPlace3Text.setText("" + points3);
        namePlace3Text.setText(playerName3);

        String title = "Serien Gewinner";
        // The Ramsch flag must already be set by bindViews when this runs.
        if (isPermanentRamsch) title = "Ramsch Meister";

        titleText.setText(title);
    }

    private void bindViews(){
        // With no DisplayFaktor extra the factor is 0, and every scaled picture size becomes 0.
        displayFactor = getIntent().getDoubleExtra("DisplayFaktor", 0);
        configSound = getIntent().getBooleanExtra("configSound", false);
        configButtonSound = getIntent().getBooleanExtra("configMitButtonSound", false);
        isPermanentRamsch = getIntent().getBooleanExtra("isDauerramsch", false);

        layoutWinner = findViewById(R.id.LayoutSieger);
        barPlace1 = findViewById(R.id.BalkenPlatz1);
        barPlace2 = findViewById(R.id.BalkenPlatz2);
        barPlace3 = findViewById(R.id.BalkenPlatz3);

        imageButtonContinue = findViewById(R.id.imageViewsButtonWeiter);
        imageViewPlace1 = findViewById(R.id.imageViewsPlatz1);
        imageViewPlace2 = findViewById(R.id.imageViewsPlatz2);
        imageViewPlace3 = findViewById(R.id.imageViewsPlatz3);

        // The original layout sizes are read before being overwritten. The layout must give these
        // pictures fixed pixel sizes, because special negative size values would be scaled as
        // well.
        int heightPlace1 = imageViewPlace1.getLayoutParams().height;
        int widthPlace1 = imageViewPlace1.getLayoutParams().width;
        int heightPlace2 = imageViewPlace2.getLayoutParams().height;
        int widthPlace2 = imageViewPlace2.getLayoutParams().width;
        int heightPlace3 = imageViewPlace3.getLayoutParams().height;
        int widthPlace3 = imageViewPlace3.getLayoutParams().width;
        int heightContinueButton = imageButtonContinue.getLayoutParams().height;
        int widthContinueButton = imageButtonContinue.getLayoutParams().width;

        double imageScale = 0.9;
        // Example: a 200-pixel picture with display factor 1.5 gets 0.9 × 1.5 = 1.35 and becomes
        // round(270.0) = 270 pixels.
        double faktorHeightPlace = imageScale * displayFactor;
        double faktorWidthPlace = imageScale * displayFactor;

        imageViewPlace1.getLayoutParams().height = (int)Math.round(heightPlace1 * faktorHeightPlace);
        imageViewPlace1.getLayoutParams().width = (int)Math.round(widthPlace1 * faktorWidthPlace);
        imageViewPlace2.getLayoutParams().height = (int)Math.round(heightPlace2 * faktorHeightPlace);
        imageViewPlace2.getLayoutParams().width = (int)Math.round(widthPlace2 * faktorWidthPlace);
        imageViewPlace3.getLayoutParams().height = (int)Math.round(heightPlace3 * faktorHeightPlace);
        imageViewPlace3.getLayoutParams().width = (int)Math.round(widthPlace3 * faktorWidthPlace);

        namePlace2Text = findViewById(R.id.textViewsNamePlatz2);
        namePlace1Text = findViewById(R.id.textViewsNamePlatz1);
        namePlace3Text = findViewById(R.id.textViewsNamePlatz3);

        amountPlace2Text = findViewById(R.id.textViewsBetragPlatz2);
        amountPlace1Text = findViewById(R.id.textViewsBetragPlatz1);
        amountPlace3Text = findViewById(R.id.textViewsBetragPlatz3);

        titleText = findViewById(R.id.textViewsTitle);
        continueText = findViewById(R.id.textViewsWeiter);
    }

    private void releaseMediaPlayer() {
        try {
            // Stops playback if needed, then resets and releases the player. Setting the field to
            // null lets later calls skip it.
            if (null != buttonSound) {
                if (buttonSound.isPlaying()) {
                    buttonSound.stop();
                }
                buttonSound.reset();
                buttonSound.release();
                buttonSound = null;
            }
        } catch (Exception e) {
            AppLog.logError("***** stop MediaPlayer exception: " + e.toString());
        }
    }

    public void playSoundIfEnabled() {
        // Sound plays only when both the general sound and the button sound are switched on.
        if (configSound && configButtonSound) {
            playButtonSound();
        }
    }

    //button abbrechen
    public void onClickClose(View view) {
        finish();
    }

    //button Start
    public void onClickStart(View view) {
        // The sound starts before finish, and the player is released later in onDestroy.
        playSoundIfEnabled();
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turnierende);

        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();

        // Views and settings must be bound before showResults writes into them.
        bindViews();
        showResults();
    }

    @Override
    public void onDestroy() {

        AppLog.logInfo("onDestroy start");
        super.onDestroy();
        // Releasing here frees a player that is still held when the screen closes.
        releaseMediaPlayer();
        AppLog.logInfo("onDestroy end");
    }
}
