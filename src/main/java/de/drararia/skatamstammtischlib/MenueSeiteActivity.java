/*
 * Shows a menu screen whose icons and labels are resized by a display factor passed in the
 * starting intent, and closes with a result code naming the button that was pressed. onCreate
 * inflates the layout and then calls scaleLayout, which also reads the two sound switches from the
 * same intent. Every click handler calls playSoundIfEnabled, sets its own result code and
 * finishes. The button sound player is released before each new sound and again in onDestroy.
 */
package de.drararia.skatamstammtischlib;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import skat.am.stammtisch.frei.R;
import app.skat.AppLog;

public class MenueSeiteActivity extends AppCompatActivity {
    /**
     * Static, so all instances share it and each run of scaleLayout overwrites it; a missing
     * intent extra leaves it at 0.0, which makes every scaled size and text size below 0.
     */
    private static double displayFactor;   // Faktor für number of pixels per display point

    /**
     * Looked up in scaleLayout and held in static fields, so these refer to the views of the most
     * recently created menu.
     */
    private static ImageView menuIcon1;  // ImageView für Menue-Bild, wird ans Device angepasst
    private static ImageView menuIcon2;
    private static ImageView menuIcon3;
    private static ImageView menuIcon4;
    private static ImageView menuIcon5;

    private static TextView menuLabel1;
    private static TextView menuLabel2;
    private static TextView menuLabel3;
    private static TextView menuLabel4;
    private static TextView menuLabel5;

    /**
     * A button sound plays only when both switches are true; scaleLayout reads them, with sound
     * off and button sound on as defaults.
     */
    private static boolean soundEnabled; // Sound erlaubt?
    private static boolean buttonSoundEnabled; // ButtonSound??
    /**
     * Per-instance player; at most one exists at a time because playButtonSound releases the
     * previous one before creating another.
     */
    private MediaPlayer buttonPlayer;    // MediaPlayer for button sound


    // Sound Button
    // Handles Button Sound
    private void playButtonSound() {
        try {
            // Releasing first cuts off a sound still playing from an earlier click, so players do
            // not pile up.
            releasePlayer();
            // If create fails it returns null, the start call then throws, and the catch only logs
            // it, so a click never crashes because of sound.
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
                // nulling the field makes a second call do nothing.
                if (buttonPlayer.isPlaying()) {
                    buttonPlayer.stop();
                }
                buttonPlayer.reset();
                buttonPlayer.release();
                buttonPlayer = null;
            }
        } catch (Exception e) {
            AppLog.error("***** stop MediaPlayer exception: " + e.toString());
        }

    }

    // Play Button Sound if enabled
    public void playSoundIfEnabled() {

        // play sound when enabled
        if (soundEnabled && buttonSoundEnabled) {
            playButtonSound();
            AppLog.debug("Tech1" );
        }
    }

    // Pixel für Display umrechnen
    public void scaleLayout() {
        displayFactor = getIntent().getDoubleExtra("DisplayFaktor", 0.0D);
        soundEnabled = getIntent().getBooleanExtra("configSound", false);
        buttonSoundEnabled = getIntent().getBooleanExtra("configMitButtonSound", true);

        menuIcon1 = findViewById(R.id.imageViews12);
        menuIcon2 = findViewById(R.id.imageViews13);
        menuIcon3 = findViewById(R.id.imageViews14);
        menuIcon4 = findViewById(R.id.imageViews15);
        menuIcon5 = findViewById(R.id.imageViews16);

        // Original sizes come from the inflated layout and are read before any of them is changed.
        int height1 = menuIcon1.getLayoutParams().height;
        int width1 = menuIcon1.getLayoutParams().width;
        int height2 = menuIcon2.getLayoutParams().height;
        int width2 = menuIcon2.getLayoutParams().width;
        int height3 = menuIcon3.getLayoutParams().height;
        int width3 = menuIcon3.getLayoutParams().width;
        int height4 = menuIcon4.getLayoutParams().height;
        int width4 = menuIcon4.getLayoutParams().width;
        int height5 = menuIcon5.getLayoutParams().height;
        int width5 = menuIcon5.getLayoutParams().width;

        // Both axes use the same 0.9 damping, which keeps each icon's aspect ratio: factor 2.0
        // gives 1.8, so a 100 x 60 px icon becomes 180 x 108.
        double heightScale = displayFactor * 0.9;
        double widthScale = displayFactor * 0.9;

        // The new size is written into the existing LayoutParams object; this runs inside
        // onCreate, before the views are first laid out.
        menuIcon1.getLayoutParams().height = (int) Math.round(height1 * heightScale);
        menuIcon1.getLayoutParams().width = (int) Math.round(width1 * widthScale);
        menuIcon2.getLayoutParams().height = (int) Math.round(height2 * heightScale);
        menuIcon2.getLayoutParams().width = (int) Math.round(width2 * widthScale);
        menuIcon3.getLayoutParams().height = (int) Math.round(height3 * heightScale);
        menuIcon3.getLayoutParams().width = (int) Math.round(width3 * widthScale);
        menuIcon4.getLayoutParams().height = (int) Math.round(height4 * heightScale);
        menuIcon4.getLayoutParams().width = (int) Math.round(width4 * widthScale);
        menuIcon5.getLayoutParams().height = (int) Math.round(height5 * heightScale);
        menuIcon5.getLayoutParams().width = (int) Math.round(width5 * widthScale);

        menuLabel1 = findViewById(R.id.textViews1);
        menuLabel2 = findViewById(R.id.textViews2);
        menuLabel3 = findViewById(R.id.textViews3);
        menuLabel4 = findViewById(R.id.textViews4);
        menuLabel5 = findViewById(R.id.textViews5);

        // Text size is 20 times the damped factor, truncated by the int cast: factor 1.5 gives
        // 1.35 * 20 = 27, factor 1.0 gives 18; a single-argument setTextSize uses sp units.
        double textScale = displayFactor * 0.9;
        menuLabel1.setTextSize((int) (textScale * 20.0D));
        menuLabel2.setTextSize((int) (textScale * 20.0D));
        menuLabel3.setTextSize((int) (textScale * 20.0D));
        menuLabel4.setTextSize((int) (textScale * 20.0D));
        menuLabel5.setTextSize((int) (textScale * 20.0D));
    }


    // User Action Buttonclicks
    public void onClickAll(View view) {
        playSoundIfEnabled();
        setResult(19232);
        finish();
    }

    public void onClickBestenliste(View view) {
        playSoundIfEnabled();
        setResult(1004);
        finish();
    }

    public void onClickClose(View view) {
        playSoundIfEnabled();
        setResult(1005);
        finish();
    }

    public void onClickEinstellungen(View view) {
        playSoundIfEnabled();
        setResult(1001);
        finish();
    }

    public void onClickSpielregeln(View view) {
        playSoundIfEnabled();
        setResult(1002);
        finish();
    }

    public void onClickStart(View view) {
        playSoundIfEnabled();
        setResult(19231);
        finish();
    }

    public void onClickStatistik(View view) {
        playSoundIfEnabled();
        setResult(1003);
        finish();
    }

    public void onClickSterne(View view) {
        playSoundIfEnabled();
        setResult(1020);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menueseite);
        // Must come after setContentView, because scaleLayout looks up the views by id.
        scaleLayout();
    }

    // Handle MediaPlayer
    // override onDestroy
    @Override
    public void onDestroy() {
        AppLog.debug("onDestroy start");
        super.onDestroy();
        // Frees the button sound player so that no MediaPlayer outlives the activity.
        releasePlayer();
        AppLog.debug("onDestroy end");
    }
}
