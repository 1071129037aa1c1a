/*
 * Shows the choices offered after a practice game and reports the user's pick as the activity
 * result. onCreate reads the game details and settings from the intent, calls scaleLayouts to look
 * up and resize the views by the display factor, then fills in the card-back image, the game
 * summary and the entry texts. The click handlers return 1, 2 or 3 for the three entries, 44 for
 * the list, 0 for back, and 45 after a save confirmation. A button sound is played through a
 * single MediaPlayer that stopSound releases, also in onDestroy.
 */
package de.drararia.skatamstammtischlib;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import skat.am.stammtisch.frei.R;
import app.skat.AppLog;
import app.skat.SprecherImages;

public class Dialog_Nochmal_Activity extends AppCompatActivity {
    // -----------------------------------------------------------------------------------------------------------------
    private static LinearLayout centerLayout;
    /**
     * These static view references are filled in scaleLayouts on each onCreate.
     */
    private static ImageView dummyImage1;
    private static ImageView dummyImage2;
    private static ImageView dummyImage3;
    private static ImageView entry1Image;
    private static ImageView entry2Image;
    private static ImageView entry3Image;
    private static ImageView backImage;
    private static TextView titleText;
    private static TextView gameText;
    private static TextView entry1Text;
    private static TextView entry2Text;
    private static TextView entry3Text;
    private static TextView backText;
    private static TextView bottomCommentText;

    /**
     * Comes from the DisplayFaktor extra with default 0; at 0 every scaled view size and text size
     * becomes 0.
     */
    private static double displayFactor;
    private static boolean soundEnabled;
    private static boolean buttonSoundEnabled;

    private static String player1Name;
    private static String player2Name;
    private static String player3Name;
    private static int playedMainPlayer;
    private static String handAnnouncementExtra;
    private static int mainGameType;
    private static String gameName;
    /**
     * Read from configRueckseite with default 1; onCreate maps 1, 2 and 3 to card stacks, and any
     * other value keeps the layout's image.
     */
    private static int cardBackStyle;

    private static ImageView listImage;
    private static ImageView saveImage;

    // -----------------------------------------------------------------------------------------------------------------
    private static ImageView dummyTitleImage1;
    private static ImageView dummyTitleImage2;
    private static ImageView dummyTitleImage3;

    /**
     * At most one player is held; it is released before a new one is made and again in onDestroy.
     */
    private MediaPlayer player;

    /**
     * When true, onCreate hides the game line and shortens the first entry's text.
     */
    private static boolean isTestRepeat;
    // -----------------------------------------------------------------------------------------------------------------
    private void stopSound() {

        // Stops only a playing sound, then resets and releases the player and clears the field, so
        // a second call does nothing; exceptions are only logged.
        try {
            if (player != null) {

                if (player.isPlaying()) {

                    player.stop();

                }
                player.reset();
                player.release();
                player = null;

            }


        } catch (Exception e) {
            AppLog.error("***** stop MediaPlayer exception: " + e.toString());
        }

    }
    // -----------------------------------------------------------------------------------------------------------------
    private void playButtonSound() {

        // The old player is released first so repeated clicks do not pile up players; if
        // MediaPlayer.create returns null, start throws and the exception is logged.
        try {
            stopSound();
            player = MediaPlayer.create(this, R.raw.button);

            player.start();

        } catch (Exception e) {
            AppLog.error("Spielwahl: W8Sound Tech1 Exception Datei: button e: " + e.toString());

        }
    }
    // -----------------------------------------------------------------------------------------------------------------
    public void playClickSound() {

        // Both the general sound flag and the button sound flag must be true.
        if (soundEnabled && buttonSoundEnabled) {
            playButtonSound();
            AppLog.info("Tech1");

        }
    }
    // -----------------------------------------------------------------------------------------------------------------
    public void onClickEintrag1(View view) {

        // The sound starts just before finish; onDestroy calls stopSound, which ends it once the
        // activity is destroyed.
        playClickSound();
        // Results 1, 2 and 3 match the entries with the same number.
        setResult(1);
        finish();
    }
    // -----------------------------------------------------------------------------------------------------------------
    public void onClickEintrag2(View view) {

        playClickSound();
        setResult(2);
        finish();
    }
    // -----------------------------------------------------------------------------------------------------------------
    public void onClickEintrag3(View view) {

        playClickSound();
        setResult(3);
        finish();
    }
    // -----------------------------------------------------------------------------------------------------------------
    public void onClickTrainingsspielAuswahlliste(View view) {

        playClickSound();

        // Result 44 stands for the list choice.
        setResult(44);

        finish();
    }
    // -----------------------------------------------------------------------------------------------------------------
    private void showSaveConfirm(String title, String message) {

        // Only Ja sets result 45 and finishes; Nein only closes the dialog and the screen stays
        // open.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ja", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                playClickSound();
                setResult(45); // Die 45 steht für Speichern des Spieles
                finish();

                // The dialog is dismissed explicitly so its window is not left attached while the
                // activity finishes.
                dialog.dismiss();

            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Nein", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // keine weiteren Aktionen

                dialog.dismiss();

            }
        });
        dialog.show();

    }
    // -----------------------------------------------------------------------------------------------------------------
    public void onClickTrainingsspielSave(View view) {

        // No click sound is played here; it plays only when the user confirms with Ja.
        String title = "Spiel speichern?";
        String msg = "Das letzte Spiel in [Meine Spiele] speichern?";
        showSaveConfirm(title, msg);
    }
    // -----------------------------------------------------------------------------------------------------------------
    public void onClickZurueck(View view) {
        playClickSound();
        // Result 0 means the user went back without a choice.
        setResult(0);
        finish();

    }
    // -----------------------------------------------------------------------------------------------------------------
    private void scaleLayouts() {

        // All sizes are scaled by 0.9 times the display factor, e.g. a factor of 1.0 turns a width
        // of 400 into 360.
        centerLayout   = (LinearLayout) findViewById(R.id.LinearLayout400);
        int oldWidth = centerLayout.getLayoutParams().width;

        double scaleFactor = displayFactor * 0.9;

        centerLayout.getLayoutParams().width     = (int) Math.round(oldWidth  * scaleFactor);

        listImage    = (ImageView) findViewById(R.id.imageViewListe);
        saveImage    = (ImageView) findViewById(R.id.imageViewSave);

        // INVISIBLE keeps the space of both images, and they are still resized below.
        saveImage.setVisibility(ViewGroup.INVISIBLE);
        listImage.setVisibility(ViewGroup.INVISIBLE);

        dummyTitleImage1 = (ImageView) findViewById(R.id.imageViewDummyTitle1);
        dummyTitleImage2 = (ImageView) findViewById(R.id.imageViewDummyTitle2);
        dummyTitleImage3 = (ImageView) findViewById(R.id.imageViewDummyTitle3);

        dummyImage1    = (ImageView) findViewById(R.id.imageViewDummy1);
        dummyImage2    = (ImageView) findViewById(R.id.imageViewDummy2);
        dummyImage3    = (ImageView) findViewById(R.id.imageViewDummy3);

        entry1Image    = (ImageView) findViewById(R.id.imageViewEintrag1);
        entry2Image    = (ImageView) findViewById(R.id.imageViewEintrag2);
        entry3Image = (ImageView) findViewById(R.id.imageViewEintrag3);

        backImage    = (ImageView) findViewById(R.id.imageViewZurueck);

        int oldHeight;

        // The first dummy image's size is used for all three dummy images, e.g. 50 by 50 with a
        // factor of 1.2 (scale 1.08) gives 54 by 54.
        oldHeight = dummyImage1.getLayoutParams().height;
        oldWidth = dummyImage1.getLayoutParams().width;

        // Kartenrücken
        int oldHeight2 = entry1Image.getLayoutParams().height;
        int oldWidth2 = entry1Image.getLayoutParams().width;

        // Köpfe
        int oldHeight3 = entry2Image.getLayoutParams().height;
        int oldWidth3 = entry2Image.getLayoutParams().width;

        int oldHeight4 = entry3Image.getLayoutParams().height;
        int oldWidth4 = entry3Image.getLayoutParams().width;

        // The back image is scaled from its own size.
        int oldHeightB    = backImage.getLayoutParams().height;
        int oldWidthB    = backImage.getLayoutParams().width;

        dummyImage1.getLayoutParams().height    = (int) Math.round(oldHeight * scaleFactor);
        dummyImage1.getLayoutParams().width     = (int) Math.round(oldWidth  * scaleFactor);

        dummyImage2.getLayoutParams().height    = (int) Math.round(oldHeight * scaleFactor);
        dummyImage2.getLayoutParams().width     = (int) Math.round(oldWidth  * scaleFactor);

        dummyImage3.getLayoutParams().height    = (int) Math.round(oldHeight * scaleFactor);
        dummyImage3.getLayoutParams().width     = (int) Math.round(oldWidth  * scaleFactor);

        entry1Image.getLayoutParams().height    = (int) Math.round(oldHeight2 * scaleFactor);
        entry1Image.getLayoutParams().width     = (int) Math.round(oldWidth2  * scaleFactor);

        entry2Image.getLayoutParams().height    = (int) Math.round(oldHeight3 * scaleFactor);
        entry2Image.getLayoutParams().width     = (int) Math.round(oldWidth3  * scaleFactor);

        entry3Image.getLayoutParams().height    = (int) Math.round(oldHeight4 * scaleFactor);
        entry3Image.getLayoutParams().width     = (int) Math.round(oldWidth4  * scaleFactor);

        backImage.getLayoutParams().height    = (int) Math.round(oldHeightB * scaleFactor);
        backImage.getLayoutParams().width     = (int) Math.round(oldWidthB  * scaleFactor);

        // The list image's size is used for the save image as well.
        oldHeight = listImage.getLayoutParams().height;
        oldWidth = listImage.getLayoutParams().width;

        listImage.getLayoutParams().height    = (int) Math.round(oldHeight * scaleFactor);
        listImage.getLayoutParams().width     = (int) Math.round(oldWidth  * scaleFactor);

        saveImage.getLayoutParams().height    = (int) Math.round(oldHeight * scaleFactor);
        saveImage.getLayoutParams().width     = (int) Math.round(oldWidth  * scaleFactor);

        // Each title dummy image is scaled from its own size.
        oldHeight = dummyTitleImage1.getLayoutParams().height;
        oldWidth  = dummyTitleImage1.getLayoutParams().width;

        dummyTitleImage1.getLayoutParams().height = (int) Math.round(oldHeight * scaleFactor);
        dummyTitleImage1.getLayoutParams().width  = (int) Math.round(oldWidth * scaleFactor);

        oldHeight = dummyTitleImage2.getLayoutParams().height;
        oldWidth  = dummyTitleImage2.getLayoutParams().width;

        dummyTitleImage2.getLayoutParams().height = (int) Math.round(oldHeight * scaleFactor);
        dummyTitleImage2.getLayoutParams().width  = (int) Math.round(oldWidth * scaleFactor);

        oldHeight = dummyTitleImage3.getLayoutParams().height;
        oldWidth  = dummyTitleImage3.getLayoutParams().width;

        dummyTitleImage3.getLayoutParams().height = (int) Math.round(oldHeight * scaleFactor);
        dummyTitleImage3.getLayoutParams().width  = (int) Math.round(oldWidth * scaleFactor);

        titleText = (TextView) findViewById(R.id.textViewTitle);
        gameText  = (TextView) findViewById(R.id.textViewSpiel);

        entry1Text = (TextView) findViewById(R.id.textViewEintrag1);
        entry2Text = (TextView) findViewById(R.id.textViewEintrag2);
        entry3Text = (TextView) findViewById(R.id.textViewEintrag3);
        backText   = (TextView) findViewById(R.id.textViewZurueck);

        bottomCommentText   = (TextView) findViewById(R.id.textViewBottomComment);

        // Text sizes are cut to whole numbers, e.g. with a factor of 1.0 the sizes 16, 14, 12 and
        // 10 become 14, 12, 10 and 9.
        double textFaktor = 0.9 * displayFactor;

        int textSize;
        textSize = (int) (16 * textFaktor);
        titleText.setTextSize(textSize);  //titelleiste
        backText.setTextSize((int) (14 * textFaktor));

        textSize = (int) (12 * textFaktor);
        entry1Text.setTextSize(textSize);
        entry2Text.setTextSize(textSize);
        entry3Text.setTextSize(textSize);

        gameText.setTextSize(textSize);

        bottomCommentText.setTextSize((int) (10 * textFaktor));


    }
    // -----------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_nochmal);

        // Missing extras fall back to 0 for the factor, false for the flags and 1 for the card
        // back.
        displayFactor = getIntent().getDoubleExtra("DisplayFaktor", 0);
        soundEnabled = getIntent().getBooleanExtra("configSound", false);
        buttonSoundEnabled = getIntent().getBooleanExtra("configMitButtonSound", false);
        isTestRepeat = getIntent().getBooleanExtra("TestspielWiederholung", false);

        player1Name = getIntent().getStringExtra("SpielerNameHauptSpieler");
        player2Name = getIntent().getStringExtra("SpielerName2");
        player3Name = getIntent().getStringExtra("SpielerName3");
        playedMainPlayer = getIntent().getIntExtra("AusspielSpeicher_HauptSpieler", 0);
        handAnnouncementExtra   = getIntent().getStringExtra("AusspielSpeicher_HandAnsageZusatz");
        mainGameType    = getIntent().getIntExtra("AusspielSpeicher_HauptSpiel", 0);
        gameName   = getIntent().getStringExtra("SpielName");

        cardBackStyle = getIntent().getIntExtra("configRueckseite", 1);

        // scaleLayouts must run first, since it assigns the views that the following lines use.
        scaleLayouts();

        SprecherImages.setSprecherCharFoto(entry2Image, 2);
        SprecherImages.setSprecherCharFoto(entry3Image, 3);
        if(cardBackStyle==1) {
            entry1Image.setImageResource(R.drawable.stapel_blau);
        }
        if(cardBackStyle==2) {
            entry1Image.setImageResource(R.drawable.stapel_rot);
        }
        if(cardBackStyle==3) {
            entry1Image.setImageResource(R.drawable.stapel);
        }

        // Empty defaults mean a missing name or extra adds nothing, e.g. name N, game G and extra
        // H give the text N: G H.
        String determinedHandAnnouncementExtra = "";
        String determinedPlayerNameAnnounce    = "";

        // A space is put before the extra only when it is non-null and not empty.
        if (handAnnouncementExtra != null && !handAnnouncementExtra.equalsIgnoreCase("")) {
            determinedHandAnnouncementExtra = " " + handAnnouncementExtra;
        }

        if (player1Name != null && !player1Name.equalsIgnoreCase("")) {
            determinedPlayerNameAnnounce    = player1Name + ": ";
        }

        // Game type 0 replaces whatever game name was passed with a fixed text.
        if(mainGameType==0)
             gameName = "eingepasst/abgebrochen";

        titleText.setText("Übungsspiel");

        // Bei Spieltyp 99 wird der Spielername nicht vorangestellt
        if(mainGameType!=99) {
            gameText.setText(determinedPlayerNameAnnounce + gameName + determinedHandAnnouncementExtra);
        }
        else{
            gameText.setText(gameName + determinedHandAnnouncementExtra);
        }

        entry1Text.setText("Letztes Spiel wiederholen.");
        // A missing player name shows as null, since Java string concatenation turns null into
        // that text.
        entry2Text.setText("Karten tauschen mit: " +   player2Name);
        entry3Text.setText("Karten tauschen mit: " +   player3Name);

        // In a test repeat the game line is removed from the layout and the first entry gets a
        // shorter text.
        if(isTestRepeat){
            gameText.setVisibility(ViewGroup.GONE);
            entry1Text.setText("Spiel wiederholen.");
        }

    }
    // -----------------------------------------------------------------------------------------------------------------
    @Override

    public void onDestroy() {
        // stopSound runs after super.onDestroy and releases any player still held, including one
        // started by the last click.
        AppLog.info("onDestroy start");

        super.onDestroy();

        // MediaPlayer stoppen
        stopSound();

        AppLog.info("onDestroy end");
    }
    // -----------------------------------------------------------------------------------------------------------------

}
