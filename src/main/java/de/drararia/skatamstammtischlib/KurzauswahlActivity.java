/*
 * Walks the player through a seven-page setup wizard: card deck, table, left-hand opponent, own
 * voice, opponent strength, what happens when nobody bids, and a closing page. Each page shows up
 * to three entries. Tapping one stores its value in a static field, tapping the already
 * highlighted entry or Next moves on, and Back moves one page down. Every redraw through showPage
 * first writes all choices into the SharedPreferences file named by the launching intent, and
 * onStop writes them again. applyLayoutSizes must run before showPage because it looks up the
 * views that showPage fills.
 */
package de.drararia.skatamstammtischlib;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import skat.am.stammtisch.frei.R;
import app.skat.AppLog;

/***
 * Kurzauswahl der wichtigsten Spieleinstellungen.
 * Es werden die wichtigsten Spieleinstellungen vorgenommen
 */
public class KurzauswahlActivity extends AppCompatActivity {
    static private LinearLayout layoutContainer = null;
    static private LinearLayout layoutEntry1 = null;
    static private LinearLayout layoutEntry2 = null;
    static private LinearLayout layoutEntry3 = null;
    static private ImageView imageEntry1 = null;
    static private ImageView imageEntry2 = null;
    static private ImageView imageEntry3 = null;
    static private ImageView imageClose = null;
    static private ImageView imageBack = null;
    static private ImageView imageNext = null;
    static private TextView titleText = null;
    static private TextView questionText = null;
    static private TextView entryText1 = null;
    static private TextView entryText2 = null;
    static private TextView entryText3 = null;
    static private TextView bottomCommentText = null;
    static private TextView nextText = null;
    /**
     * Starts at -1 so that onCreate moves it to 1 on the first launch; being static, it keeps the
     * last shown page for later launches in the same process.
     */
    static private int page = -1;
    /**
     * Highest page number: Next on this page finishes the activity, and the title shows it as the
     * total.
     */
    static private int lastPage = 7;
    static private int selectedEntry = 0;  // zuletzt markierter Eintrag 1, 2 oder 3
    /**
     * 1 and 2 for the first two decks, 0 for the Bavarian deck; saved as "configBlatt".
     */
    static public int cardDeck = 1;
    /**
     * One of 1, 2 or 4; the value 2 also switches the player photos to their toon variants.
     */
    static public int tableChoice = 2;
    static private int player2Type = 1;
    /**
     * Not chosen on any page; saveConfig derives it from player2Type.
     */
    static private int player2Voice = 0;
    static private int player1Type = 0;
    /**
     * 3 advanced, 2 middle, 1 beginner.
     */
    static private int level = 2;
    static private boolean continueRamsch = false;  // "Wenn keiner spielt dann spielen wir einen Ramsch"
    static private double displayFactor = 0;          // Umrechnungsfaktor für anzuzeigende Bildtextgröße
    static private boolean soundEnabled = false;                 // Sound bei Menüauswahl spielen
    /**
     * At most one player is held: playClickSound releases the previous one before creating a new
     * one, and onDestroy releases the last.
     */
    private MediaPlayer mediaPlayer;
    static private String prefsName = null;  // Name sharedpreferences

    /**
     * Example: on page 1 with cardDeck 1, entry 1 is highlighted and selectedEntry is 1. Tapping
     * entry 3 sets cardDeck to 0 and redraws, which highlights entry 3 and sets selectedEntry to
     * 3. Tapping entry 3 again now calls nextPage.
     */
    private void chooseEntry(int entry) {
        // Page 7 highlights nothing, so selectedEntry still holds the last highlighted entry of
        // page 6; without this check a tap there could reach nextPage and finish the activity.
        if (page != 7) {
            if (selectedEntry == entry) {   // Wiederholte Auswahl führt zur nächsten Seite
                nextPage();
                // Returns early because nextPage has already redrawn the new page.
                return;
            }
        }
        switch (page) {
            case 1:   // Cardpack / Blatt
                if (entry == 1) cardDeck = 1;
                if (entry == 2) cardDeck = 2;
                if (entry == 3) cardDeck = 0;    // Bayrisch
                break;
            case 2:    // Tisch / Scenergie
                if (entry == 1) tableChoice = 1;
                if (entry == 2) tableChoice = 2;
                if (entry == 3) tableChoice = 4;
                break;
            case 3:    // Spieler2
                if (entry == 1) player2Type = 0;    // Manfred
                if (entry == 2) player2Type = 1;    // Marie
                break;
            case 4:    // Spieler1
                if (entry == 1) player1Type = 0;    // Männerstimme
                if (entry == 2) player1Type = 1;    // Frauenstimme
                break;
            case 5:
                if (entry == 1) level = 3;    // Advanced
                if (entry == 2) level = 2;    // Middle
                if (entry == 3) level = 1;    // Beginner
                break;
            case 6:
                continueRamsch = (entry == 1);
                break;
            case 7:
                break;
            default:
                AppLog.debug("unknown page: " + page);
        }
        // Redrawing moves the highlight to the new value and saves it through saveConfig.
        showPage();
    }

    /**
     * Scales the layout sizes from the XML by displayFactor * 0.9, and the text sizes from a base
     * of 12. Example: displayFactor 1.5 gives 1.35, an entry image 100 high becomes 135, the text
     * size becomes round(16.2) = 16 and the bottom comment 14.
     */
    private void applyLayoutSizes() {
        double multiplicator = displayFactor;
        multiplicator *= 0.9;    // Alle Elemente in Activity

        double mult = displayFactor;               // Font-Größe bestimmen
        mult *= 0.9;

        layoutContainer = (LinearLayout) findViewById(R.id.LinearLayout400);
        double width = layoutContainer.getLayoutParams().width;
        layoutContainer.getLayoutParams().width = (int) Math.round(width * multiplicator);     //   <<<<<<<<<<<<< Breite abhängig von Bildschirmbreite

        layoutEntry1 = (LinearLayout) findViewById(R.id.layoutEintrag1);
        layoutEntry2 = (LinearLayout) findViewById(R.id.layoutEintrag2);
        layoutEntry3 = (LinearLayout) findViewById(R.id.layoutEintrag3);
        imageEntry1 = (ImageView) findViewById(R.id.imageViewEintrag1);
        imageEntry2 = (ImageView) findViewById(R.id.imageViewEintrag2);
        imageEntry3 = (ImageView) findViewById(R.id.imageViewEintrag3);
        imageClose = (ImageView) findViewById(R.id.imageViewClose);
        imageBack = (ImageView) findViewById(R.id.imageViewZurueck);
        imageNext = (ImageView) findViewById(R.id.imageViewWeiter);

        // Entry sizes come from the first entry image and all button sizes from the Back image, so
        // the three entries and the three buttons each end up equal in size.
        double h = imageEntry1.getLayoutParams().height;
        double w = imageEntry1.getLayoutParams().width;
        double h_KN = imageBack.getLayoutParams().height;   // Knöpfe
        double w_KN = imageBack.getLayoutParams().width;

        // Each row gets the scaled image height, so a row is exactly as tall as its picture.
        layoutEntry1.getLayoutParams().height = (int) Math.round(h * multiplicator);
        layoutEntry2.getLayoutParams().height = (int) Math.round(h * multiplicator);
        layoutEntry3.getLayoutParams().height = (int) Math.round(h * multiplicator);

        imageEntry1.getLayoutParams().height = (int) Math.round(h * multiplicator);   //   <<<<<<<<<< abhängig von Zeilenhöhe
        imageEntry1.getLayoutParams().width = (int) Math.round(w * multiplicator);

        imageEntry2.getLayoutParams().height = (int) Math.round(h * multiplicator);
        imageEntry2.getLayoutParams().width = (int) Math.round(w * multiplicator);

        imageEntry3.getLayoutParams().height = (int) Math.round(h * multiplicator);
        imageEntry3.getLayoutParams().width = (int) Math.round(w * multiplicator);

        imageClose.getLayoutParams().height = (int) Math.round(h_KN * multiplicator);
        imageClose.getLayoutParams().width = (int) Math.round(w_KN * multiplicator);

        imageBack.getLayoutParams().height = (int) Math.round(h_KN * multiplicator);
        imageBack.getLayoutParams().width = (int) Math.round(w_KN * multiplicator);

        imageNext.getLayoutParams().height = (int) Math.round(h_KN * multiplicator);
        imageNext.getLayoutParams().width = (int) Math.round(w_KN * multiplicator);

        titleText = (TextView) findViewById(R.id.textViewTitle);
        questionText = (TextView) findViewById(R.id.textViewFrage);
        entryText1 = (TextView) findViewById(R.id.textViewEintrag1);
        entryText2 = (TextView) findViewById(R.id.textViewEintrag2);
        entryText3 = (TextView) findViewById(R.id.textViewEintrag3);
        nextText = (TextView) findViewById(R.id.textViewWeiter);

        bottomCommentText = (TextView) findViewById(R.id.textViewBottomComment);


        int text_ts = 12;                                                   // TextSize
        mult = mult * text_ts;
        text_ts = (int) Math.round(mult);

        AppLog.debug("text_ts: " + text_ts);

        entryText1.setTextSize(text_ts);
        entryText2.setTextSize(text_ts);
        entryText3.setTextSize(text_ts);
        questionText.setTextSize(text_ts);
        titleText.setTextSize(text_ts);
        nextText.setTextSize(text_ts);

        // The bottom comment is two units smaller than all other texts.
        bottomCommentText.setTextSize(text_ts - 2);
    }


    /**
     * Releases any running player first, so only one click sound plays; failures while creating or
     * starting are caught and logged.
     */
    private void playClickSound() {
        try {
            releaseSound();
            mediaPlayer = MediaPlayer.create(this, R.raw.button);
            mediaPlayer.start();
        } catch (Exception e) {
            AppLog.error("Spielwahl: W8Sound Tech1 Exception Datei: button e: " + e.toString());
        }
    }


    /**
     * Toon photo only for table 2; tables 1 and 4 use the regular photo.
     */
    private int getManfredImage() {
        if (tableChoice == 2) return R.drawable.manfred_foto_toon;
        else return R.drawable.manfred_foto;
    }

    /**
     * Same table rule as for the Manfred image.
     */
    private int getMarieImage() {
        if (tableChoice == 2) return R.drawable.marie_foto_toon;
        else return R.drawable.marie_foto;
    }


    /**
     * Besides returning the translucent highlight colour, records entry in selectedEntry. showPage
     * calls it only for the entry that matches the stored value, which is how chooseEntry
     * recognises a repeated tap.
     */
    static private int highlightColor(int entry) {     // Farbwert markieren
        selectedEntry = entry;
        return Color.argb(60, 100, 100, 0);
    }


    /**
     * On the last page Next ends the wizard with result code 0, the same as Close.
     */
    private void nextPage() {
        if (page < lastPage) {
            page++;
            showPage();
        } else {
            setResult(0);
            finish();
        }
    }

    /**
     * Does nothing on page 1, so the page never drops below 1.
     */
    private void previousPage() {
        if (page > 1) {
            page--;
            showPage();
        }
    }

    @SuppressLint("SetTextI18n")
    private void showPage() {
        // Saving here persists every choice as soon as it is drawn.
        saveConfig();
        String question;
        String bottomComment;


        titleText.setText("Willkommen bei Skat am Stammtisch\nSpiel Grundeinstellungen: " + page + "/" + lastPage);
        // Each case highlights the entry whose value matches the stored choice, then fills texts
        // and pictures. An image of -1 and a text of "" hide that slot in setEntries.
        switch (page) {
            case 1:   // Cardpack / Blatt
                layoutEntry1.setBackgroundColor(cardDeck == 1 ? highlightColor(1) : Color.TRANSPARENT);
                layoutEntry2.setBackgroundColor(cardDeck == 2 ? highlightColor(2) : Color.TRANSPARENT);
                layoutEntry3.setBackgroundColor(cardDeck == 0 ? highlightColor(3) : Color.TRANSPARENT);

                bottomComment = "Auswahl jederzeit änderbar in Einstellungen/Anzeige";
                question = "Los gehts: Wählen Sie ein Kartenbild:";
                setEntries(question, R.drawable.blatt_fra, R.drawable.blatt_alt, R.drawable.blatt_bay, "Französisch Blatt", "Altenburger Blatt", "Bayrisches Blatt", bottomComment);
                break;
            case 2:    // Tisch / Scenery
                layoutEntry1.setBackgroundColor(tableChoice == 1 ? highlightColor(1) : Color.TRANSPARENT);
                layoutEntry2.setBackgroundColor(tableChoice == 2 ? highlightColor(2) : Color.TRANSPARENT);
                layoutEntry3.setBackgroundColor(tableChoice == 4 ? highlightColor(3) : Color.TRANSPARENT);

                question = "Suchen Sie sich einen Tisch aus:";
                bottomComment = "Jederzeit änderbar in Einstellungen/Anzeige";
                setEntries(question, R.drawable.tisch_icon_comic, R.drawable.tisch_icon_toon, R.drawable.tisch_icon_wide_holz, "Im Wirtshaus", "Am Strand", "Edler Holztisch", bottomComment);
                break;
            case 3:    // Spieler2
                layoutEntry1.setBackgroundColor(player2Type == 0 ? highlightColor(1) : Color.TRANSPARENT);
                layoutEntry2.setBackgroundColor(player2Type == 1 ? highlightColor(2) : Color.TRANSPARENT);
                // Only two options here; the third row is never highlighted and its empty text
                // hides it.
                layoutEntry3.setBackgroundColor(Color.TRANSPARENT);

                bottomComment = "Jederzeit änderbar in Einstellungen/Erweitert";
                question = "Welcher Spieler soll links am Tisch sitzen:";
                setEntries(question, getManfredImage(), getMarieImage(), -1, "Manfred", "Marie", "", bottomComment);
                break;
            case 4:    // Spieler1
                layoutEntry1.setBackgroundColor(player1Type == 0 ? highlightColor(1) : Color.TRANSPARENT);
                layoutEntry2.setBackgroundColor(player1Type == 1 ? highlightColor(2) : Color.TRANSPARENT);
                layoutEntry3.setBackgroundColor(Color.TRANSPARENT);

                bottomComment = "Jederzeit änderbar in Einstellungen/Erweitert";
                question = "Meine Stimme im Spiel:";
                // Both voice options show the same speaker picture, so only the text tells them
                // apart.
                setEntries(question, R.drawable.bubble_sprecher, R.drawable.bubble_sprecher, -1, "Männerstimme", "Frauenstimme", "", bottomComment);
                break;
            case 5:
                layoutEntry1.setBackgroundColor(level == 3 ? highlightColor(1) : Color.TRANSPARENT);
                layoutEntry2.setBackgroundColor(level == 2 ? highlightColor(2) : Color.TRANSPARENT);
                layoutEntry3.setBackgroundColor(level == 1 ? highlightColor(3) : Color.TRANSPARENT);

                bottomComment = "Jederzeit änderbar in Einstellungen/Schwierigkeitsgrad";
                question = "Wie gut sollen die Gegner spielen:";
                setEntries(question, R.drawable.star_expert, R.drawable.star_fort, R.drawable.star_anf, "Experten", "Fortgeschritte Spieler", "Anfänger\n(Spiel Tipps werden angezeigt)", bottomComment);
                break;
            case 6:    // Ramsch
                layoutEntry1.setBackgroundColor(continueRamsch ? highlightColor(1) : Color.TRANSPARENT);
                // Exactly one of the two rows is highlighted, since continueRamsch is a boolean.
                layoutEntry2.setBackgroundColor(!continueRamsch ? highlightColor(2) : Color.TRANSPARENT);
                layoutEntry3.setBackgroundColor(Color.TRANSPARENT);

                bottomComment = "Jederzeit änderbar in Einstellungen/Wenn keiner spielt";
                question = "Wenn keiner spielt dann ...";
                setEntries(question, R.drawable.stapel, R.drawable.stiche_1, -1, "spielen wir einen Ramsch.", "wird einpasst.", "", bottomComment);
                break;
            case 7:    // Fertig
                // Nothing is highlighted on the closing page, so selectedEntry keeps its value
                // from page 6.
                layoutEntry1.setBackgroundColor(Color.TRANSPARENT);
                layoutEntry2.setBackgroundColor(Color.TRANSPARENT);
                layoutEntry3.setBackgroundColor(Color.TRANSPARENT);

                bottomComment = "";
                question = "Fertig!";
                setEntries(question, R.drawable.eckbuttonright, -1, -1, "Das Hauptmenü finden Sie im Spiel unten rechts.", "Und nun: Viel Spaß beim Spielen!", "", bottomComment);
                break;
            default:
                AppLog.debug("unknown page: " + page);
        }

        // Back is hidden on page 1 but keeps its space in the layout.
        imageBack.setVisibility(page == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * An image id of -1 removes that picture and an empty text hides the whole row while keeping
     * its space; hidden rows receive no taps.
     */
    private void setEntries(String question, int image1, int image2, int image3, String str1, String str2, String str3, String bottomComment) {   // Bild -1 nicht anzeigen, Text "" nicht anzeigen
        questionText.setText(question);

        if (image1 == -1) imageEntry1.setVisibility(View.INVISIBLE);
        else {
            imageEntry1.setVisibility(View.VISIBLE);
            imageEntry1.setImageResource(image1);
        }
        if (image2 == -1) imageEntry2.setVisibility(View.INVISIBLE);
        else {
            imageEntry2.setVisibility(View.VISIBLE);
            imageEntry2.setImageResource(image2);
        }
        if (image3 == -1) imageEntry3.setVisibility(View.INVISIBLE);
        else {
            imageEntry3.setVisibility(View.VISIBLE);
            imageEntry3.setImageResource(image3);
        }

        // These settings decide the final state: a -1 image ends as GONE, so the rest of its row
        // closes up.
        imageEntry1.setVisibility(image1 == -1 ? View.GONE : View.VISIBLE);
        imageEntry2.setVisibility(image2 == -1 ? View.GONE : View.VISIBLE);
        imageEntry3.setVisibility(image3 == -1 ? View.GONE : View.VISIBLE);
        entryText1.setText(str1);
        entryText2.setText(str2);
        entryText3.setText(str3);
        // Rows become INVISIBLE rather than GONE, so the three rows keep their positions on every
        // page.
        layoutEntry1.setVisibility(str1.equals("") ? View.INVISIBLE : View.VISIBLE);
        layoutEntry2.setVisibility(str2.equals("") ? View.INVISIBLE : View.VISIBLE);
        layoutEntry3.setVisibility(str3.equals("") ? View.INVISIBLE : View.VISIBLE);

        bottomCommentText.setText(bottomComment);
    }


    /**
     * Stops a playing sound, then resets and releases the player and clears the field, so the next
     * call finds no player; any exception is logged, not thrown.
     */
    private void releaseSound()   // Gleichzeitig nur ein Sound spielen
    {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();           // Stop vor .release
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            AppLog.error("Kurzauswahl stop MediaPlayer exception: " + e.toString());
        }
    }


    /**
     * Writes each non-negative choice under its config key and applies the edit asynchronously.
     * The left player's voice is derived: type 0 takes StimmenKonfig.mannStimme, type 1 takes
     * StimmenKonfig.frauStimme, and the result is saved together with the type. continueRamsch is
     * always written.
     */
    private void saveConfig() {
        AppLog.debug("writeConfig Kurzauswahl");
        SharedPreferences preferences;
        preferences = getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (cardDeck >= 0) editor.putInt("configBlatt", cardDeck);
        if (tableChoice >= 0) editor.putInt("configBackground", tableChoice);
        if (player2Type >= 0) {
            editor.putInt("configSpieler2Typ", player2Type);
            if (player2Type == 0) player2Voice = StimmenKonfig.mannStimme;
            if (player2Type == 1) player2Voice = StimmenKonfig.frauStimme;
            editor.putInt("configSpieler2TypStimme", player2Voice);
            AppLog.debug("Kurzauswahl configSpieler2TypStimme " + player2Voice);
        }
        if (player1Type >= 0) editor.putInt("configSpieler1Typ", player1Type);
        if (level >= 0) editor.putInt("configLevel", level);
        editor.putBoolean("configAlleWeiterRamsch", continueRamsch);
        editor.apply();
    }


    /**
     * Plays the click only when the launching intent passed "configSound" as true.
     */
    public void playSoundIfEnabled() {
        if (soundEnabled == true) playClickSound();
    }


    /**
     * Closing on any page keeps what earlier redraws already saved.
     */
    public void onClickClose(View view) {
        playSoundIfEnabled();
        setResult(0);
        finish();
    }

    public void onClickEintrag1(View view) {
        chooseEntry(1);
        playSoundIfEnabled();
    }

    public void onClickEintrag2(View view) {
        chooseEntry(2);
        playSoundIfEnabled();
    }

    public void onClickEintrag3(View view) {
        chooseEntry(3);
        playSoundIfEnabled();
    }

    public void onClickNext(View view) {
        playSoundIfEnabled();
        nextPage();
    }

    public void onClickPrev(View view) {
        playSoundIfEnabled();
        previousPage();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kurzauswahl);


        // The size factor, the sound flag and the preference file name all come from the intent;
        // when absent they are 0, false and null.
        displayFactor = getIntent().getDoubleExtra("DisplayFaktor", 0);
        soundEnabled = getIntent().getBooleanExtra("configSound", false);
        prefsName = getIntent().getStringExtra("configSharedPreferenceName");

        // Must run before showPage, which writes into the views looked up here.
        applyLayoutSizes();

        // Only the first launch in a process moves from -1 to 1; later launches resume on the
        // stored page.
        if (page < 1) page = 1;
        showPage();
    }

    @Override
    public void onDestroy() {
        AppLog.debug("Kurzauswahl onDestroy start");
        super.onDestroy();
        // Frees any remaining player when the activity goes away.
        releaseSound();
        AppLog.debug("Kurzauswahl onDestroy end");
    }

    @Override
    protected void onStop() {
        // Spieleinstellungen speichern
        AppLog.debug("onStop Kurzauswahl -> Geben05NEUESSPIEL");
        // Saves again when the activity leaves the screen, which also covers exits that skip
        // showPage.
        saveConfig();
        super.onStop();
    }
}
