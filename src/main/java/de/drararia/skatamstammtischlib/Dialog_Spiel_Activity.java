/*
 * Shows a menu for one game, set up entirely from Intent extras, and returns the user's choice as
 * a result code. The choices are replay (1), delete from "MeineSpiele" (51), save a practice game
 * (52) or back (0). Editing the comment opens an input dialog and stores the text through
 * SavegameStore without closing the activity. onCreate reads the extras, then calls scaleLayout,
 * which both looks up and sizes the views, and only then sets their images and texts for the
 * chosen list. An optional button click sound uses a single MediaPlayer that is released before
 * each new sound and when the activity is destroyed.
 */
package de.drararia.skatamstammtischlib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.skat.AppLog;
import app.skat.SavegameStore;

import skat.am.stammtisch.frei.R;

public class Dialog_Spiel_Activity extends AppCompatActivity {

    /**
     * Holds at most one player at a time: playButtonSound releases the old one before creating a
     * new one, and onDestroy releases the last.
     */
    private MediaPlayer mediaPlayer;

    private static LinearLayout contentLayout;

    private static ImageView dummyImage1;
    private static ImageView dummyImage2;
    private static ImageView dummyImage3;
    private static ImageView dummyTitleImage1;
    private static ImageView dummyTitleImage3;

    private static ImageView entryImage1;
    private static ImageView entryImage2;
    private static ImageView entryImage3;
    private static ImageView backImage;

    private static TextView titleText;
    private static TextView gameText;
    private static TextView entry1Text;
    private static TextView entry2Text;
    private static TextView entry3Text;

    private static TextView backText;
    private static TextView bottomCommentText;

    /**
     * Read with a default of 1.0; scaleLayout multiplies it by 0.9 before use.
     */
    private static double displayFactor;

    private static boolean soundEnabled;
    /**
     * Decides whether entry 2 means delete (true) or save (false) in onClickEintrag2.
     */
    private static boolean isMyGames;

    /**
     * For practice games this chooses the grey "(gespeichert)" state, and it makes a later click
     * on entry 2 show a hint instead of returning 52.
     */
    private static boolean gameSaved;

    private static int cardBackStyle;
    /**
     * selectedList and selectedGameNr together address the game whose comment SavegameStore
     * updates.
     */
    private static int selectedGameNr;

    private static String selectedList;
    private static String gameName;
    private static String gameComment;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_spiel);

        // Faktor fuer Skalierung Layout
		displayFactor = getIntent().getDoubleExtra("DisplayFaktor", 1.0);
		soundEnabled = getIntent().getBooleanExtra("configSound",false);
		cardBackStyle = getIntent().getIntExtra("configRueckseite",1);

		selectedList = getIntent().getStringExtra("selectedList");

		gameName = getIntent().getStringExtra("SpielName");
        gameComment = getIntent().getStringExtra("SpielKommentar");

        selectedGameNr = getIntent().getIntExtra("selectedSpielNr", 0);

        gameSaved = getIntent().getBooleanExtra("SpielGespeichert", false);

        // scaleLayout assigns entryImage1, titleText, entry2Text and the other view fields, so it
        // must run before any of them is used below.
        scaleLayout();

        // Values 1 to 3 each pick a stack drawable for entry 1; any other value keeps the image
        // defined in the layout.
        if( cardBackStyle == 1 ){
            entryImage1.setImageResource(R.drawable.stapel_blau);
        }
        if( cardBackStyle == 2 ){
            entryImage1.setImageResource(R.drawable.stapel_rot);
        }
        if( cardBackStyle == 3 ){

            entryImage1.setImageResource(R.drawable.stapel);
        }

        // Bei Meine Spiele -> löschen

        if( selectedList.equalsIgnoreCase("MeineSpiele") ) {
            isMyGames = true;
            titleText.setText("Mein Spiel:");

            entryImage2.setImageResource(R.drawable.button_comic_deleteblack);
            entry2Text.setText("Spiel löschen\naus [Meine Spiele]");
        }
        // Übungsspiel
        if( selectedList.equalsIgnoreCase("Serie") ) {
            isMyGames = false;
            titleText.setText("Übungsspiel: Serie");

            // An already saved practice game shows the grey icon. Clicking it then only shows an
            // info dialog.
            if( gameSaved ) {
                entryImage2.setImageResource(R.drawable.button_comic_savegray);
                entry2Text.setText("(gespeichert)");
            }
            else {
                entryImage2.setImageResource(R.drawable.button_comic_saveblack);
                entry2Text.setText("Spiel speichern\nin [Meine Spiele]");
            }

            // INVISIBLE hides the comment entry but keeps its space, so the rows above and below
            // do not move.
            entryImage3.setVisibility(View.INVISIBLE);
            entry3Text.setVisibility(View.INVISIBLE);
        }


        gameText.setText(gameName);

        String commentText = gameComment;
        // Only the shown label gets the prompt; gameComment stays empty, so the edit dialog opens
        // with an empty field.
        if( commentText.equalsIgnoreCase("") ) {
            commentText = "Kommentar eingeben.";
        }
        entry3Text.setText(commentText);

        entry1Text.setText("Spiel wiederholen.");



	}			// Ende OnCreate

    // ........................................................................................

    @Override
    public void onDestroy() {

        AppLog.log("onDestroy start");

        super.onDestroy();

        // Called after super.onDestroy, so a click sound still playing is stopped and its player
        // freed when the activity closes.
        releaseMediaPlayer();

        AppLog.log("onDestroy end");

    }


    // ........................................................................................

    public void playSoundIfEnabled() {

        // Sound plays only when the "configSound" extra was true; the default is false.
        if( soundEnabled ) {
            playButtonSound();
            AppLog.log("Tech1");
        }

    }

    // ........................................................................................

    public void onClickEintrag1(View view) {

        playSoundIfEnabled();

        // Result 1 belongs to entry 1, whose label is set to repeat the game.
        setResult(1);
        finish();

    }

    // ........................................................................................

    public void onClickEintrag2(View view) {

        int ergebnis = 0;

	    playSoundIfEnabled();

        // Result 51 means delete for "MeineSpiele" and 52 means save for a practice game; the
        // caller acts on these codes.
        if( isMyGames ) {
            ergebnis = 51;          // Löschen
        }
        else {
            // For a game already saved, the activity stays open and no result is set; only the
            // hint dialog appears.
            if (gameSaved) {
                showInfoDialog("Hinweis","Dieses Spiel befindet sich bereits in [Meine Spiele]");
                return;
            } else {
                ergebnis = 52;          // Speichern
            }
        }

        setResult(ergebnis);
        finish();

    }

    // ........................................................................................

    public void onClickEintrag3(View view) {

        playSoundIfEnabled();
        // The dialog opens with the current comment, and the activity stays open while it is
        // shown.
        showCommentDialog("Ihr Eintrag zum Spiel:", gameComment);

    }


    // ........................................................................................

    public void onClickZurueck(View view) {

        playSoundIfEnabled();
        // Result 0 tells the caller that nothing was chosen.
        setResult(0);
        finish();

    }

    // ........................................................................................

    private void scaleLayout() {

		// Layout auf andere Display Size/Dpi umrechnen --> publicDisplayfaktor

		// Warum genau 90% funktioniert ?
		double faktor = displayFactor * 0.9;
        double faktorTitel = displayFactor * 0.9;

        // The content container's width is scaled first, using the same width factor as its
        // children.
        contentLayout = (LinearLayout) findViewById(R.id.LinearLayout400);
        int contentLayoutWidth = contentLayout.getLayoutParams().width;
        contentLayout.getLayoutParams().width = (int) Math.round(contentLayoutWidth * faktorTitel);


        dummyTitleImage1 = (ImageView) findViewById(R.id.imageViewDummyTitle1);
        dummyTitleImage3 = (ImageView) findViewById(R.id.imageViewDummyTitle3);

		dummyImage1 = (ImageView) findViewById(R.id.imageViewDummy1);
        dummyImage2 = (ImageView) findViewById(R.id.imageViewDummy2);
        dummyImage3 = (ImageView) findViewById(R.id.imageViewDummy3);

        entryImage1 = (ImageView) findViewById(R.id.imageViewEintrag1);
        entryImage2 = (ImageView) findViewById(R.id.imageViewEintrag2);
        entryImage3 = (ImageView) findViewById(R.id.imageViewEintrag3);

		backImage = (ImageView) findViewById(R.id.imageViewZurueck);

		// All original sizes are read before any are written. The three dummy images share
		// dummyImage1's size as their base.
		int dummyHoehe = dummyImage1.getLayoutParams().height;
		int dummyBreite = dummyImage1.getLayoutParams().width;

		int entry1Hoehe = entryImage1.getLayoutParams().height;
		int entry1Breite = entryImage1.getLayoutParams().width;

		int entry2Hoehe = entryImage2.getLayoutParams().height;
		int entry2Breite = entryImage2.getLayoutParams().width;

		int entry3Hoehe = entryImage3.getLayoutParams().height;
		int entry3Breite = entryImage3.getLayoutParams().width;

		int buttonbackHoehe = backImage.getLayoutParams().height;
		int buttonbackBreite = backImage.getLayoutParams().width;


        dummyImage1.getLayoutParams().height = (int) Math.round(dummyHoehe * faktor);
        dummyImage1.getLayoutParams().width = (int) Math.round(dummyBreite * faktorTitel);

        dummyImage2.getLayoutParams().height = (int) Math.round(dummyHoehe * faktor);
        dummyImage2.getLayoutParams().width = (int) Math.round(dummyBreite * faktorTitel);

        dummyImage3.getLayoutParams().height = (int) Math.round(dummyHoehe * faktor);
        dummyImage3.getLayoutParams().width = (int) Math.round(dummyBreite * faktorTitel);

		entryImage1.getLayoutParams().height = (int) Math.round(entry1Hoehe * faktor);
		entryImage1.getLayoutParams().width = (int) Math.round(entry1Breite * faktorTitel);

		entryImage2.getLayoutParams().height = (int) Math.round(entry2Hoehe * faktor);
		entryImage2.getLayoutParams().width = (int) Math.round(entry2Breite * faktorTitel);

        entryImage3.getLayoutParams().height = (int) Math.round(entry3Hoehe * faktor);
        entryImage3.getLayoutParams().width = (int) Math.round(entry3Breite * faktorTitel);

		backImage.getLayoutParams().height = (int) Math.round(buttonbackHoehe * faktor);
		backImage.getLayoutParams().width = (int) Math.round(buttonbackBreite * faktorTitel);
        
		// ---------------------------------------------------------------------------------

        int dummyTitleHoehe = dummyTitleImage1.getLayoutParams().height;
        int dummyTitleBreite = dummyTitleImage1.getLayoutParams().width;

        dummyTitleImage1.getLayoutParams().height = (int) Math.round(dummyTitleHoehe * faktor);
        dummyTitleImage1.getLayoutParams().width = (int) Math.round(dummyTitleBreite * faktorTitel);

        // The variables are reused: the second title dummy is scaled from its own original size,
        // not from the first one's.
        dummyTitleHoehe = dummyTitleImage3.getLayoutParams().height;
        dummyTitleBreite = dummyTitleImage3.getLayoutParams().width;

        dummyTitleImage3.getLayoutParams().height = (int) Math.round(dummyTitleHoehe * faktor);
        dummyTitleImage3.getLayoutParams().width = (int) Math.round(dummyTitleBreite * faktorTitel);

		// ---------------------------------------------------------------------------------

        titleText = (TextView) findViewById(R.id.textViewTitle);
        gameText = (TextView) findViewById(R.id.textViewSpiel);
        entry1Text = (TextView) findViewById(R.id.textViewEintrag1);
        entry2Text = (TextView) findViewById(R.id.textViewEintrag2);
        entry3Text = (TextView) findViewById(R.id.textViewEintrag3);
        backText = (TextView) findViewById(R.id.textViewZurueck);

        bottomCommentText = (TextView) findViewById(R.id.textViewBottomComment);

		// setTextSize(float) takes sp units. The cast truncates, so with factor 0.9 the sizes 16,
		// 14, 12 and 10 become 14, 12, 10 and 9.
		titleText.setTextSize((int) (16. * faktor));
		backText.setTextSize((int) (14. * faktor));
		entry1Text.setTextSize((int) (12. * faktor));
        entry2Text.setTextSize((int) (12. * faktor));
        entry3Text.setTextSize((int) (12. * faktor));
        gameText.setTextSize((int) (12. * faktor));

        bottomCommentText.setTextSize((int) (10. * faktor));

    }

    // ---------------------------------------------------------------------------------------

    private void playButtonSound() {

        try {

            // Releasing first means a quick second tap stops the previous click sound instead of
            // overlapping it.
            releaseMediaPlayer();

            mediaPlayer = MediaPlayer.create(this, R.raw.button);
            mediaPlayer.start(); // no need to call prepare(); create() does

        } catch (Exception e) {
            AppLog.logError("Spielwahl: W8Sound Tech1 Exception Datei: button e: " + e.toString());
        }

    }

    // ---------------------------------------------------------------------------------------

    private void releaseMediaPlayer() {

        try {

            // The null check and the null assignment below make a second call do nothing, so
            // onDestroy can call this after playButtonSound already did.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            AppLog.logError("***** stop MediaPlayer exception: " + e.toString());
        }

    }

    // ---------------------------------------------------------------------------------------

    private void showInfoDialog(String title, String text) {

        // A dialog with one neutral Ok button that only dismisses it; it does not finish the
        // activity.
        AlertDialog alertDialog = new AlertDialog.Builder(Dialog_Spiel_Activity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(text);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,"Ok",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                }
        );

        alertDialog.show();

    }

    // ---------------------------------------------------------------------------------------

    private void showCommentDialog(String title, String comment) {

        final AlertDialog.Builder dialog =
                new AlertDialog.Builder(this);

        dialog.setTitle(title);

        final EditText editText = new EditText(this);

        // erst nach inputType kommt dann text bei letzter Eingabe
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        editText.setText(comment);

        dialog.setView(editText);

        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Input is trimmed, and blank input changes nothing, so an existing
                        // comment can't be cleared here.
                        String text = editText.getText().toString().trim();
                        
                        if( !text.equalsIgnoreCase("") ) {
                            gameComment = text;

                            SharedPreferences prefs = getSharedPreferences(SkatConstants.defaultTitle,
                                    android.content.Context.MODE_PRIVATE);


                            // Stored by list name and game number in the preferences named
                            // SkatConstants.defaultTitle. gameComment is updated first so the comment
                            // dialog opens with the new text next time.
                            SavegameStore.setSpielKommentar(selectedList, selectedGameNr, gameComment,
                                    prefs);

                            // Updates the visible label right away, replacing the "Kommentar
                            // eingeben." prompt if that was shown.
                            entry3Text.setText(gameComment);
                        }

                    }
                });

        dialog.setNegativeButton("Abbruch", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancelling leaves gameComment and the stored comment unchanged.
                dialog.cancel();
            }
        });

        dialog.show();

    }

    // ---------------------------------------------------------------------------------------

}
