/*
 * Shows and edits the settings of a Skat game. The settings are stored in the SharedPreferences
 * file named by the "configSharedPreferenceName" intent extra. onCreate reads the launch flags,
 * binds every widget to a field, calls readConfig to fill the controls, and then attaches
 * listeners that keep option groups exclusive and sub-options enabled or disabled. Some choices
 * live only in the widgets, while others (blatt, rueckseite, levelSetting, tarifSystem,
 * handyDrehenValue) are also mirrored in fields. writeConfig combines both sources and runs from
 * onPause, so every way of leaving the screen saves the current state. Several buttons end the
 * screen with a result code that the launching activity reads, and one opens a photo gallery whose
 * choice returns through onActivityResult.
 */
package de.drararia.skatamstammtischlib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import skat.am.stammtisch.frei.R;
import app.skat.AppLog;
import app.skat.InternetCheck;
import app.skat.SprecherImages;

public class SKOptionsActivity extends AppCompatActivity {

    /**
     * The widget fields are static, so they belong to the class rather than to one screen. Each
     * onCreate rebinds them with findViewById, and every handler, including the static
     * setSpielerImage, reaches the views of the current screen through them.
     */
    private static CheckBox augenAnzeigenBox, sprechblasenBox, soundBox, soundButtonBox, soundSpracheBox, soundBackgroundBox, soundMischenBox;
    private static RadioButton sortUnsortiertButton, sortSchwarzRotButton, sortNormalButton;
    private static ImageView spielerFotoImage;
    /**
     * soundEnabled and buttonSoundEnabled are copied from intent extras, not from the checkboxes.
     * Button sounds on this screen therefore follow the state at launch, even if soundBox is
     * toggled here. freeAdMode controls the premium sections, werbefreiFlag controls the status
     * text and the subscription banner, and dauerramschFlag keeps ramschNurEinGrandBox disabled.
     */
    private static boolean soundEnabled, buttonSoundEnabled, freeAdMode, werbefreiFlag, dauerramschFlag;
    private static RadioButton stimmeFrauButton, stimmeMannButton, sp2StimmeFrauButton, sp2StimmeMannButton;
    private static RadioButton bgBayButton, bgToonButton, bgHolzButton, bgGruenButton, fototischButton, bgWideHolzButton, bgWideWaterButton;
    private static CheckBox kontoAnzeigenBox, gewonnenAnsageBox, wasKostetDialogBox, grayDisabledCardsBox, bandBox;
    private static CheckBox jubelSoundBox, kiKommentarButtonBox, handNichtBestraftBox, spielMenueAusblendenBox, vorziehenBox;
    private static CheckBox serienListeBox, gebenAnimationBox, bezahlfensterBox, ausgewogenMischenBox, tableZoomBox;
    private static CheckBox jungfrauAnsageBox, schussBox, schussNurNachReizenBox, schussRamschBox, schneiderSchwarzBox;
    private static RadioButton grand24Button, grand20Button, nullOuvert59Button, nullOuvert69Button;
    private static RadioButton ramschSkatLetzterButton, ramschSkatAugenButton;
    private static CheckBox spitzeBox, spitzeMehrereBox, bockRundeBox, spitzeGrandBox, spitzeAnsagenBox, spitzeNurNachAnsageBox;
    private static CheckBox fortlaufendeBockRundenBox, bockResetSerienBox, ramschNurEinGrandBox;
    private static CheckBox bockRunde0StichBox, bockRunde30AugenBox, bockRunde60AugenBox, bockVerlorenKontraBox, bockGewonnenKontraBox;
    private static CheckBox bockReAnsageBox, bockReVerlorenBox, bockGrandHandBox;
    private static CheckBox schieberRamschBox, ramschNachBockBox, tippSpielBox, tippKarteBox, stichEinsammelBox;
    private static LinearLayout neuLayout, inAppPremiumLayout, inAppPremiumMenuLayout, abowerbungLayout;
    private static ImageView star11Image, star21Image, star22Image, star31Image, star32Image, star33Image;
    private static TextView variantenHeader, keinerSpieltHeader, tarifHeader, mischenHeader, soloHeader, levelHeader, tonHeader, anzeigeHeader, handyDrehenHeader, erweitertHeader;
    private static TextView kontaktHeader, dummyEndeText, inAppHeader, inAppStatusText, inAppSprungzielText;
    private static SeekBar spielansageSeekBar, spielGeschwindigkeitSeekBar, einsammelSeekBar;
    private static SeekBar tischKartenSeekBar, frontKartenSeekBar;
    private static TextView spielansageText, geschwindigkeitText, einsammelText, tischKartenText, frontKartenText;
    private static EditText spielerNameEdit, mannNameEdit, frauNameEdit, gegnerNameEdit;
    private static RadioButton blattBayButton, blattFranzButton, blattTurButton, blattAltButton;
    private static RadioButton rueckseiteBlauButton, rueckseiteRotButton, rueckseiteBayButton;
    private static RadioButton mischen1Button, mischen2Button, mischen3Button, mischen4Button;
    private static RadioButton alleWeiterRamschButton, alleWeiterNixButton;
    private static RadioButton handyBeideButton, handyHochButton, handyQuerButton, level2Button, levelTopButton, levelLowButton;
    private static RadioButton klassischButton, seegerErweitertButton;
    /**
     * levelSetting holds 1, 2 or 3, as written under configLevel. playerCount = 3 fixes both the
     * size of spielerFotoCodes and the bounds of the loops that read and write the photo codes.
     */
    private static int levelSetting, playerCount = 3;
    /**
     * The klassisch and seeger buttons set tarifSystem to 0 or 2. readConfig may load another
     * stored number, which checks neither button, but writeConfig then writes that number back
     * unchanged.
     */
    private static int tarifSystem;
    /**
     * writeConfig saves these two fields, not the radio buttons. Only readConfig and the onClick
     * handlers for Rueckseite and Blatt assign them, so the buttons and the fields stay in step
     * only through those handlers.
     */
    private int blatt, rueckseite;
    /**
     * readConfig loads these values only to pick the initially checked voice buttons. writeConfig
     * recomputes all five from the buttons before saving, so the loaded numbers never reach the
     * file directly.
     */
    private int spieler1Typ, spieler1Stimme, spieler1Foto, spieler2Typ, spieler2Stimme;
    private static String prefsName;
    /**
     * Index 0 is never used; indices 1 to playerCount hold per-player photo codes. An empty string
     * means no photo was chosen, and setSpielerImage then shows a default character picture.
     */
    private static String[] spielerFotoCodes = new String[playerCount + 1];
    /**
     * Holds "Beide", "Hoch" or "Quer". It changes only in readConfig and in the three orientation
     * click listeners, and writeConfig stores it as it is.
     */
    private static String handyDrehenValue;
    /**
     * Both tariff fields are refreshed from the spinners at save time; the values loaded in
     * readConfig only choose the initial spinner positions.
     */
    private int tarifPunkt;
    private String tarifEinheit;
    private Spinner tarifSpinner, tarifEinheitSpinner;
    /**
     * Holds at most one player at a time. playButtonSound releases the previous one before
     * creating a new one, and onDestroy releases the last one.
     */
    private MediaPlayer buttonSoundPlayer;


    /**
     * Applies every enable rule at once. readConfig calls it after all boxes are set, whereas each
     * click listener calls only the rule for the box that changed. The rules only read checked
     * states and the tariff unit and only write enabled flags, so their order here does not
     * matter.
     */
    private void refreshEnabledStates() {
        updateSoundOptionsEnabled();
        updateBockOptionsEnabled();
        updateRamschNachBockOptionsEnabled();
        updateSchussOptionsEnabled();
        updateSpitzeOptionsEnabled();
        updateWasKostetDialogEnabled();
    }

    /**
     * All Bock sub-options are enabled only while bockRundeBox is checked. ramschNurEinGrandBox
     * and schieberRamschBox also need ramschNachBockBox, and ramschNurEinGrandBox stays disabled
     * under Dauerramsch. Disabling never unchecks a box, so hidden choices survive and are still
     * written.
     */
    private void updateBockOptionsEnabled(){
        ramschNachBockBox.setEnabled(bockRundeBox.isChecked());
        fortlaufendeBockRundenBox.setEnabled(bockRundeBox.isChecked());
        bockResetSerienBox.setEnabled(bockRundeBox.isChecked());
        ramschNurEinGrandBox.setEnabled(ramschNachBockBox.isChecked() && bockRundeBox.isChecked() && !dauerramschFlag);
        schieberRamschBox.setEnabled(ramschNachBockBox.isChecked() && bockRundeBox.isChecked());
        bockRunde0StichBox.setEnabled(bockRundeBox.isChecked());
        bockRunde30AugenBox.setEnabled(bockRundeBox.isChecked());
        bockRunde60AugenBox.setEnabled(bockRundeBox.isChecked());
        bockVerlorenKontraBox.setEnabled(bockRundeBox.isChecked());
        bockGewonnenKontraBox.setEnabled(bockRundeBox.isChecked());
        bockReAnsageBox.setEnabled(bockRundeBox.isChecked());
        bockReVerlorenBox.setEnabled(bockRundeBox.isChecked());
        bockGrandHandBox.setEnabled(bockRundeBox.isChecked());
    }

    /**
     * Recomputes only the two boxes that depend on both ramschNachBockBox and bockRundeBox; this
     * is used when only ramschNachBockBox was clicked. The condition must stay the same as in
     * updateBockOptionsEnabled.
     */
    private void updateRamschNachBockOptionsEnabled() {
        ramschNurEinGrandBox.setEnabled(ramschNachBockBox.isChecked() && bockRundeBox.isChecked() && !dauerramschFlag);
        schieberRamschBox.setEnabled(ramschNachBockBox.isChecked() && bockRundeBox.isChecked());
    }

    /**
     * schussNurNachReizenBox can be changed only while schussBox is checked. Its checked state is
     * left alone, so a stored value is kept and still written.
     */
    private void updateSchussOptionsEnabled() {
        schussNurNachReizenBox.setEnabled(schussBox.isChecked());
    }

    /**
     * The four sound sub-options follow soundBox. This affects only what can be edited here;
     * whether this screen plays button sounds depends on the launch flags instead.
     */
    private void updateSoundOptionsEnabled() {
        soundSpracheBox.setEnabled(soundBox.isChecked());
        soundBackgroundBox.setEnabled(soundBox.isChecked());
        soundMischenBox.setEnabled(soundBox.isChecked());
        soundButtonBox.setEnabled(soundBox.isChecked());
    }

    /**
     * The four Spitze sub-options are editable only while spitzeBox is checked; as with the other
     * groups, their checked states are untouched.
     */
    private void updateSpitzeOptionsEnabled() {
        spitzeAnsagenBox.setEnabled(spitzeBox.isChecked());
        spitzeGrandBox.setEnabled(spitzeBox.isChecked());
        spitzeMehrereBox.setEnabled(spitzeBox.isChecked());
        spitzeNurNachAnsageBox.setEnabled(spitzeBox.isChecked());
    }

    /**
     * One listener serves all five bars and rewrites all five labels from current progress values,
     * so it never needs to know which bar moved. Android also calls it when setProgress changes a
     * value in code (with fromUser false). That way the loading in readConfig and
     * onClickReizverhalten refresh the labels too.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Touch start and stop need no handling, because the labels update on every progress step.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps the offer-behaviour bar to text: 0 gives "defensiv", 1 gives "normal" and 2
            // gives "offensiv". Any other value matches neither check and keeps "defensiv". For
            // example, progress 2 fails the first check and passes the second, giving "offensiv".
            String verhalten = "defensiv";
            if (spielansageSeekBar.getProgress() == 1) {
                verhalten = "normal";
            }
            if (spielansageSeekBar.getProgress() == 2) {
                verhalten = "offensiv";
            }

            spielansageText.setText("Reizverhalten: " + verhalten);
            // The remaining four labels show the raw progress number, for example 5 when
            // readConfig used its defaults.
            geschwindigkeitText.setText("Spielgeschwindigkeit: " + spielGeschwindigkeitSeekBar.getProgress());
            einsammelText.setText("Einsammelgeschwindigkeit: " + einsammelSeekBar.getProgress());
            tischKartenText.setText("Größe der Karten auf dem Tisch: " + tischKartenSeekBar.getProgress());
            frontKartenText.setText("Größe der eigenen Karten: " + frontKartenSeekBar.getProgress());

        }
    };

    /**
     * Stops and releases any earlier player before creating a new one, so rapid clicks never pile
     * up players. MediaPlayer.create returns null when the resource cannot be prepared; the
     * resulting exception at start() is caught and only logged, so a failed sound never breaks the
     * click that triggered it.
     */
    private void playButtonSound() {

        try  {
            stopButtonSound();
            buttonSoundPlayer = MediaPlayer.create(this, skat.am.stammtisch.frei.R.raw.button);
            buttonSoundPlayer.start();
        } catch ( Exception exc) {
            AppLog.error("Spielwahl: W8Sound Tech1 Exception Datei: button e: " + exc.toString());
        }
    }

    /**
     * The "what does it cost" box is editable only while the selected unit equals "€", ignoring
     * case; with "Pkt." it is greyed out but keeps its checked value. With no selection,
     * String.valueOf yields "null", which also disables it.
     */
    private void updateWasKostetDialogEnabled() {
        String einheitStg = String.valueOf(tarifEinheitSpinner.getSelectedItem());
        wasKostetDialogBox.setEnabled(einheitStg.equalsIgnoreCase("€"));
    }

    /**
     * Handles the return from the photo gallery started by onClickFoto with request code 727. Any
     * other request code only shows a toast that names the code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLog.info("skoptions result");
        switch (requestCode) {

            case 727:
                // Only RESULT_OK is acted on; on cancel the shown photo stays. The chosen code is
                // read from the fixed preferences file "skatamStammtischFrei" under
                // FotoGalerieActivity.currentFotoCodeKey, not from the result Intent. An empty
                // value falls back to the default picture.
                if (resultCode == RESULT_OK) {
                    SharedPreferences restorePrefs = getSharedPreferences("skatamStammtischFrei", Context.MODE_PRIVATE);

                    String spielerFotoCodeS = restorePrefs.getString(FotoGalerieActivity.currentFotoCodeKey,"");
                    AppLog.info("RESULT input " + spielerFotoCodeS);
                    // Kept in memory only. The next onPause runs writeConfig, which stores it as
                    // SpielerFotoSharedCode1 in the prefsName file.
                    spielerFotoCodes[1] = spielerFotoCodeS;

                    AppLog.info("skoptions result setSpielerImage");
                    // Redraws the player image at once, so the choice is visible before it is
                    // saved.
                    setSpielerImage(spielerFotoImage, 1);
                }

                break;

            default:

                Toast.makeText(this, "unknown page requestCode: " + requestCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves every control into the prefsName file in one editor batch. Because onPause calls it,
     * finishing through a result button, opening the gallery or the mail app, and backing out all
     * save the current state. apply() updates the in-memory preferences at once and writes to disk
     * in the background.
     */
    private void writeConfig() {
        AppLog.info("writeConfig Einstellungsfenster LastDebugSteps");

        SharedPreferences writePrefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = writePrefs.edit();
        // Starts at 2, and each checked button overrides the value, so with no button checked, 2
        // is written. For example, only sortSchwarzRotButton checked gives 1.
        int sort = 2;
        if (sortUnsortiertButton.isChecked())
            sort = 0;
        if (sortSchwarzRotButton.isChecked())
            sort = 1;
        if (sortNormalButton.isChecked())
            sort = 2;
        prefsEditor.putInt("configSort", sort);
        AppLog.info("configSort options write " + sort);

        prefsEditor.putBoolean("configAugenAnzeigen", augenAnzeigenBox.isChecked());
        prefsEditor.putBoolean("configSprechblasen", sprechblasenBox.isChecked());
        // Orientation and tariff system come from the fields kept by the click listeners, not from
        // reading the buttons here.
        prefsEditor.putString("configHandyDrehenZulassen", handyDrehenValue);
        prefsEditor.putInt("configTarifSystem_DefaultWert", tarifSystem);
        // Writes the keys SpielerFotoSharedCode1 to SpielerFotoSharedCode3 and skips array index
        // 0. The underscore key that readConfig tries as a fallback is never written here.
        for (int ii = 1; ii <= playerCount; ii++) {
            prefsEditor.putString("SpielerFotoSharedCode" + ii, spielerFotoCodes[ii]);
        }
        prefsEditor.putInt("configRueckseite", rueckseite);
        prefsEditor.putInt("configBlatt", blatt);

        // Starts at 3, and later checks override earlier ones, so if several buttons were checked,
        // the last one in this order wins. The possible values are 0 to 5 and 7; 6 is never
        // produced. For example, only fototischButton checked gives 7.
        int background = 3;
        if (bgHolzButton.isChecked())
            background = 0;
        if (bgBayButton.isChecked())
            background = 1;
        if (bgToonButton.isChecked())
            background = 2;
        if (bgGruenButton.isChecked())
            background = 3;
        if (bgWideHolzButton.isChecked())
            background = 4;
        if (bgWideWaterButton.isChecked())
            background = 5;
        if (fototischButton.isChecked())
            background = 7;

        prefsEditor.putInt("configBackground", background);

        // Each pair is stored from one button only: grand24 checked gives 24, otherwise 20, and
        // nullOuvert59 checked gives 59, otherwise 69. With neither button of a pair checked, 20
        // and 69 are saved.
        prefsEditor.putInt("configGrandReizWert", grand24Button.isChecked() ? 24 : 20);
        prefsEditor.putInt("configNullOuvertHandReizWert", nullOuvert59Button.isChecked() ? 59 : 69);
        // Unlike the integer pairs above, the Ramsch skat rule is stored as two booleans, so both
        // can be false if neither button is checked.
        prefsEditor.putBoolean("configRamschSkatGehtAnLetzterStichSpieler", ramschSkatLetzterButton.isChecked());
        prefsEditor.putBoolean("configRamschSkatGehtAnMeisteAugenSpieler", ramschSkatAugenButton.isChecked());
        // Gives 1 if mischen1Button is checked and 2 otherwise, then 3 and 4 override in turn.
        // mischen2Button is never read; 2 follows by elimination. For example, with mischen3
        // checked: mischen1 false gives 2, mischen3 true gives 3, and mischen4 false keeps 3.
        int mischenStufe = mischen1Button.isChecked() ? 1 : 2;
        mischenStufe = mischen3Button.isChecked() ? 3 : mischenStufe;
        mischenStufe = mischen4Button.isChecked() ? 4 : mischenStufe;
        prefsEditor.putInt("configMischenStufe", mischenStufe);

        prefsEditor.putBoolean("configKontoAnzeigen", kontoAnzeigenBox.isChecked());
        prefsEditor.putBoolean("configGewonnenAnsage", gewonnenAnsageBox.isChecked());
        prefsEditor.putBoolean("configWasKostetsDialog", wasKostetDialogBox.isChecked());
        prefsEditor.putBoolean("configMitBezahlfensterAmSpielende", bezahlfensterBox.isChecked());
        prefsEditor.putBoolean("configJubelSound", jubelSoundBox.isChecked());
        prefsEditor.putBoolean("configMitSerienListeAmSpielende", serienListeBox.isChecked());
        prefsEditor.putBoolean("configGebenAnimation", gebenAnimationBox.isChecked());
        prefsEditor.putBoolean("configAusgewogenesMischen", ausgewogenMischenBox.isChecked());
        prefsEditor.putBoolean("configKISpielkommentarButtonAnzeige", kiKommentarButtonBox.isChecked());
        prefsEditor.putBoolean("configHandWirdNichtBestraft", handNichtBestraftBox.isChecked());
        prefsEditor.putBoolean("configSpielMenueAusblenden", spielMenueAusblendenBox.isChecked());
        prefsEditor.putBoolean("configJungfrauAnsage", jungfrauAnsageBox.isChecked());
        prefsEditor.putBoolean("configSchiessen", schussBox.isChecked());
        prefsEditor.putBoolean("configSchneiderSchwarzNurBeiHand", schneiderSchwarzBox.isChecked());
        prefsEditor.putBoolean("configSchiessenNurNachReizen", schussNurNachReizenBox.isChecked());
        prefsEditor.putBoolean("configSchiessenRamsch", schussRamschBox.isChecked());
        prefsEditor.putBoolean("configVorziehen", vorziehenBox.isChecked());
        prefsEditor.putBoolean("configShowTippSpiel", tippSpielBox.isChecked());
        prefsEditor.putBoolean("configShowTippKarte", tippKarteBox.isChecked());
        prefsEditor.putBoolean("configSound", soundBox.isChecked());
        prefsEditor.putBoolean("configMitButtonSound", soundButtonBox.isChecked());
        prefsEditor.putBoolean("configSoundSprache", soundSpracheBox.isChecked());
        prefsEditor.putBoolean("configSoundBackground", soundBackgroundBox.isChecked());
        prefsEditor.putBoolean("configSoundMischen", soundMischenBox.isChecked());
        prefsEditor.putBoolean("configGrayDisabledCards", grayDisabledCardsBox.isChecked());
        prefsEditor.putBoolean("configShowBand", bandBox.isChecked());
        prefsEditor.putBoolean("configSpitze", spitzeBox.isChecked());
        prefsEditor.putBoolean("configSpitzeGrand", spitzeGrandBox.isChecked());
        prefsEditor.putBoolean("configSpitzeAnsagen", spitzeAnsagenBox.isChecked());
        prefsEditor.putBoolean("configSpitzeNurNachAnsage", spitzeNurNachAnsageBox.isChecked());
        prefsEditor.putBoolean("configSpitzeMehrere", spitzeMehrereBox.isChecked());
        prefsEditor.putBoolean("configBockRunde", bockRundeBox.isChecked());
        prefsEditor.putBoolean("configRamschrundeNachBockRunde", ramschNachBockBox.isChecked());
        prefsEditor.putBoolean("configMitSchieberRamsch", schieberRamschBox.isChecked());
        prefsEditor.putBoolean("configFortlaufendeBockRunden", fortlaufendeBockRundenBox.isChecked());
        prefsEditor.putBoolean("configBockRundenResetBeiSerienNeustart", bockResetSerienBox.isChecked());
        prefsEditor.putBoolean("configNurEinGrandHandInRamschRunde", ramschNurEinGrandBox.isChecked());
        prefsEditor.putBoolean("configBockRunde0Stiche", bockRunde0StichBox.isChecked());
        prefsEditor.putBoolean("configBockRunde30Augen", bockRunde30AugenBox.isChecked());
        prefsEditor.putBoolean("configBockRunde60Augen", bockRunde60AugenBox.isChecked());
        prefsEditor.putBoolean("configBockRundeVerlorenGegenKontra", bockVerlorenKontraBox.isChecked());
        prefsEditor.putBoolean("configBockRundeGewonnenGegenKontra", bockGewonnenKontraBox.isChecked());
        prefsEditor.putBoolean("configBockRundeReAnsage", bockReAnsageBox.isChecked());
        prefsEditor.putBoolean("configBockRundeReVerloren", bockReVerlorenBox.isChecked());
        prefsEditor.putBoolean("configBockRundeGespielterGrandHand", bockGrandHandBox.isChecked());
        // Names are saved as typed, including empty strings. readConfig uses its default names
        // only when a key is absent, so a saved empty name stays empty.
        prefsEditor.putString("configSpielerName1", spielerNameEdit.getText().toString());
        prefsEditor.putString("configSpielerName2_Mann", mannNameEdit.getText().toString());
        prefsEditor.putString("configSpielerName2_Frau", frauNameEdit.getText().toString());
        prefsEditor.putString("configSpielerName3", gegnerNameEdit.getText().toString());
        prefsEditor.putInt("configLevel", levelSetting);

        // Progress values are stored raw; the offer bar uses 0 to 2 as mapped in seekBarListener.
        prefsEditor.putInt("configSpielansageOffensiv", spielansageSeekBar.getProgress());
        prefsEditor.putBoolean("configAlleWeiterRamsch", alleWeiterRamschButton.isChecked());

        prefsEditor.putInt("configSpielGeschwindigkeit", spielGeschwindigkeitSeekBar.getProgress());
        prefsEditor.putInt("configEinsammelGeschwindigkeit", einsammelSeekBar.getProgress());
        prefsEditor.putInt("configTischKartenGroesse", tischKartenSeekBar.getProgress());
        prefsEditor.putInt("configFrontKartenGroesse", frontKartenSeekBar.getProgress());
        prefsEditor.putBoolean("configStichEinsammelButton", stichEinsammelBox.isChecked());

        // Player 1's type, voice and photo index are derived together from the woman's voice
        // button: checked gives 1, 6, 1, and otherwise 0, 2, 0. stimmeMannButton itself is not
        // consulted.
        if (stimmeFrauButton.isChecked()) {
            spieler1Typ = 1;
            spieler1Stimme = 6;
            spieler1Foto = 1;
        } else {
            spieler1Typ = 0;
            spieler1Stimme = 2;
            spieler1Foto = 0;
        }

        prefsEditor.putInt("configSpieler1Typ", spieler1Typ);
        prefsEditor.putInt("configSpieler1TypStimme", spieler1Stimme);
        prefsEditor.putInt("configSpieler1TypFoto", spieler1Foto);

        // Player 2's voice number comes from the StimmenKonfig constants chosen by the button, not
        // from the value loaded in readConfig.
        if (sp2StimmeFrauButton.isChecked()) {
            spieler2Typ = 1;
            spieler2Stimme = StimmenKonfig.frauStimme;
        } else {
            spieler2Typ = 0;
            spieler2Stimme = StimmenKonfig.mannStimme;
        }

        AppLog.info("configSpieler2Typ " + spieler2Typ);
        prefsEditor.putInt("configSpieler2Typ", spieler2Typ);
        prefsEditor.putInt("configSpieler2TypStimme", spieler2Stimme);

        // If the spinner text still holds characters other than digits after stripping, the parse
        // throws. The exception then leaves writeConfig before apply(), so nothing in this batch
        // is saved.
        tarifPunkt = getTarifPunkt(tarifSpinner);
        prefsEditor.putInt("configTarifPunkt", tarifPunkt);


        // The unit is stored as the spinner's display text, and readConfig finds it again by exact
        // text comparison.
        tarifEinheit = String.valueOf(tarifEinheitSpinner.getSelectedItem());
        prefsEditor.putString("configTarifEinheit", tarifEinheit);


        // This is the last key before apply(); every put above is committed together in that
        // single call.
        prefsEditor.putBoolean("configTableZoom", tableZoomBox.isChecked());

        prefsEditor.apply();

    }

    /**
     * Removes "," first, then "ct", then "€", and parses what remains as a decimal int. For
     * example, "0,50€" becomes "050€", then "050", giving 50; "5ct" gives 5. Leading zeros are
     * accepted, but spaces or other letters make parseInt throw NumberFormatException.
     */
    private int getTarifPunkt( Spinner spinner) {
        String tarifWert = String.valueOf(spinner.getSelectedItem());
        tarifWert = tarifWert.replace(",","");
        tarifWert = tarifWert.replace("ct","");
        tarifWert = tarifWert.replace("€","");
        return Integer.parseInt(tarifWert);
    }


    /**
     * Fills every control from the prefsName file, using built-in defaults for absent keys, and
     * loads the fields that writeConfig later saves. It touches almost every widget field, so
     * onCreate must bind all views before calling it.
     */
    private void readConfig() {
        AppLog.info("readConfig Einstellungsfenster LastDebugSteps");
        SharedPreferences sharedPreferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // Each sort button is checked by equality, so a stored value outside 0 to 2 leaves all
        // three unchecked, and writeConfig would then fall back to 2.
        int sort = sharedPreferences.getInt("configSort", 2);
        sortUnsortiertButton.setChecked((sort == 0));
        sortSchwarzRotButton.setChecked((sort == 1));
        sortNormalButton.setChecked((sort == 2));
        AppLog.info("configSort options read " + sort);

        augenAnzeigenBox.setChecked((sharedPreferences.getBoolean("configAugenAnzeigen", false)));
        sprechblasenBox.setChecked((sharedPreferences.getBoolean("configSprechblasen", true)));
        kontoAnzeigenBox.setChecked(sharedPreferences.getBoolean("configKontoAnzeigen", false));
        gewonnenAnsageBox.setChecked(sharedPreferences.getBoolean("configGewonnenAnsage", true));
        wasKostetDialogBox.setChecked(sharedPreferences.getBoolean("configWasKostetsDialog", true));
        bezahlfensterBox.setChecked(sharedPreferences.getBoolean("configMitBezahlfensterAmSpielende", true));
        jubelSoundBox.setChecked(sharedPreferences.getBoolean("configJubelSound", true));
        serienListeBox.setChecked(sharedPreferences.getBoolean("configMitSerienListeAmSpielende", true));
        gebenAnimationBox.setChecked(sharedPreferences.getBoolean("configGebenAnimation", true));

        ausgewogenMischenBox.setChecked(sharedPreferences.getBoolean("configAusgewogenesMischen", false));
        kiKommentarButtonBox.setChecked(sharedPreferences.getBoolean("configKISpielkommentarButtonAnzeige", false));
        handNichtBestraftBox.setChecked(sharedPreferences.getBoolean("configHandWirdNichtBestraft", false));
        spielMenueAusblendenBox.setChecked(sharedPreferences.getBoolean("configSpielMenueAusblenden", true));
        jungfrauAnsageBox.setChecked(sharedPreferences.getBoolean("configJungfrauAnsage", false));
        schussBox.setChecked(sharedPreferences.getBoolean("configSchiessen", false));
        schneiderSchwarzBox.setChecked(sharedPreferences.getBoolean("configSchneiderSchwarzNurBeiHand", false));
        schussNurNachReizenBox.setChecked(sharedPreferences.getBoolean("configSchiessenNurNachReizen", true));
        schussRamschBox.setChecked(sharedPreferences.getBoolean("configSchiessenRamsch", false));
        // configShowTip is only the default for the two separate tip boxes, used when their own
        // keys are absent; writeConfig never writes it.
        boolean showTip = sharedPreferences.getBoolean("configShowTip", false);
        vorziehenBox.setChecked(sharedPreferences.getBoolean("configVorziehen", false));
        tippSpielBox.setChecked(sharedPreferences.getBoolean("configShowTippSpiel", showTip));
        tippKarteBox.setChecked(sharedPreferences.getBoolean("configShowTippKarte", showTip));

        // Sound is off by default, but mixing sound defaults to on, so it is already checked when
        // the sound group is first enabled.
        soundBox.setChecked((sharedPreferences.getBoolean("configSound", false)));
        soundButtonBox.setChecked(sharedPreferences.getBoolean("configMitButtonSound", false));
        soundSpracheBox.setChecked((sharedPreferences.getBoolean("configSoundSprache", false)));
        soundBackgroundBox.setChecked(sharedPreferences.getBoolean("configSoundBackground", false));
        soundMischenBox.setChecked(sharedPreferences.getBoolean("configSoundMischen", true));

        spitzeBox.setChecked(sharedPreferences.getBoolean("configSpitze", false));
        spitzeGrandBox.setChecked(sharedPreferences.getBoolean("configSpitzeGrand", false));
        spitzeAnsagenBox.setChecked(sharedPreferences.getBoolean("configSpitzeAnsagen", false));
        spitzeNurNachAnsageBox.setChecked(sharedPreferences.getBoolean("configSpitzeNurNachAnsage", false));
        spitzeMehrereBox.setChecked(sharedPreferences.getBoolean("configSpitzeMehrere", false));
        // The Bock group is loaded here, but its enabled states are set later by
        // refreshEnabledStates, once all boxes they depend on are known.
        bockRundeBox.setChecked(sharedPreferences.getBoolean("configBockRunde", false));
        ramschNachBockBox.setChecked(sharedPreferences.getBoolean("configRamschrundeNachBockRunde", false));
        schieberRamschBox.setChecked(sharedPreferences.getBoolean("configMitSchieberRamsch", false));
        fortlaufendeBockRundenBox.setChecked(sharedPreferences.getBoolean("configFortlaufendeBockRunden", false));
        bockResetSerienBox.setChecked(sharedPreferences.getBoolean("configBockRundenResetBeiSerienNeustart", true));
        ramschNurEinGrandBox.setChecked(sharedPreferences.getBoolean("configNurEinGrandHandInRamschRunde", true));
        bockRunde0StichBox.setChecked(sharedPreferences.getBoolean("configBockRunde0Stiche", false));
        bockRunde30AugenBox.setChecked(sharedPreferences.getBoolean("configBockRunde30Augen", false));
        bockRunde60AugenBox.setChecked(sharedPreferences.getBoolean("configBockRunde60Augen", false));
        bockVerlorenKontraBox.setChecked(sharedPreferences.getBoolean("configBockRundeVerlorenGegenKontra", false));
        bockGewonnenKontraBox.setChecked(sharedPreferences.getBoolean("configBockRundeGewonnenGegenKontra", false));
        bockReAnsageBox.setChecked(sharedPreferences.getBoolean("configBockRundeReAnsage", false));
        bockReVerlorenBox.setChecked(sharedPreferences.getBoolean("configBockRundeReVerloren", false));
        bockGrandHandBox.setChecked(sharedPreferences.getBoolean("configBockRundeGespielterGrandHand", false));

        // Absent keys give "". For player 1, a second key with an underscore is tried when the
        // first is empty; a code found only under "SpielerFotoSharedCode_1" is shown and then
        // saved under the key without the underscore.
        for (int ii = 1; ii <= playerCount; ii++) {
            spielerFotoCodes[ii] = sharedPreferences.getString("SpielerFotoSharedCode" + ii, "");
        }
        if (spielerFotoCodes[1].equalsIgnoreCase("") ) {
            spielerFotoCodes[1] = sharedPreferences.getString("SpielerFotoSharedCode_" + 1, "");
        }
        // Must come after the loop, because setSpielerImage reads spielerFotoCodes[1].
        setSpielerImage(spielerFotoImage, 1);

        grayDisabledCardsBox.setChecked(sharedPreferences.getBoolean("configGrayDisabledCards", false));
        bandBox.setChecked(sharedPreferences.getBoolean("configShowBand", false));

        spielerNameEdit.setText(sharedPreferences.getString("configSpielerName1", "Ich"));
        // configSpielerName2 serves only as the default for the woman's name. If
        // configSpielerName2_Frau is absent, its value is used, and if that is absent too,
        // "Marie".
        String GegnerNameStd2 = sharedPreferences.getString("configSpielerName2", "Marie");
        mannNameEdit.setText(sharedPreferences.getString("configSpielerName2_Mann", "Manfred"));
        frauNameEdit.setText(sharedPreferences.getString("configSpielerName2_Frau", GegnerNameStd2));

        gegnerNameEdit.setText(sharedPreferences.getString("configSpielerName3", "Konrad"));

        // Stored values other than 0 and 2 check neither tariff button but stay in tarifSystem and
        // are saved again.
        tarifSystem = sharedPreferences.getInt("configTarifSystem_DefaultWert", 0);
        klassischButton.setChecked(tarifSystem == 0);
        seegerErweitertButton.setChecked(tarifSystem == 2);
        // The orientation string is fetched once per button to check the matching one, then kept
        // in handyDrehenValue. writeConfig saves it unchanged even if it matches none of the
        // three.
        handyBeideButton.setChecked(sharedPreferences.getString("configHandyDrehenZulassen", "Beide").equals("Beide"));
        handyHochButton.setChecked(sharedPreferences.getString("configHandyDrehenZulassen", "Beide").equals("Hoch"));
        handyQuerButton.setChecked(sharedPreferences.getString("configHandyDrehenZulassen", "Beide").equals("Quer"));
        handyDrehenValue = sharedPreferences.getString("configHandyDrehenZulassen", "Beide");

        ramschNurEinGrandBox.setEnabled(!dauerramschFlag);

        // Defaults to 1. A value outside 1 to 3 unchecks all three buttons but is kept in
        // rueckseite and saved again.
        rueckseite = sharedPreferences.getInt("configRueckseite", 1);
        rueckseiteBlauButton.setChecked(rueckseite == 1);
        rueckseiteRotButton.setChecked(rueckseite == 2);
        rueckseiteBayButton.setChecked(rueckseite == 3);

        // The deck default depends on configBayrisch1 (true gives 0, otherwise 1), and a stored
        // configBlatt overrides it. Note that the Alt button stands for 2 and the Tur button for
        // 3.
        boolean configBayrisch1 = sharedPreferences.getBoolean("configBayrisch1", false);
        if (configBayrisch1) {
            blatt = 0;
        } else {
            blatt = 1;
        }
        blatt = sharedPreferences.getInt("configBlatt", blatt);
        blattBayButton.setChecked(blatt == 0);
        blattFranzButton.setChecked(blatt == 1);
        blattTurButton.setChecked(blatt == 3);
        blattAltButton.setChecked(blatt == 2);

        // When the key is absent, the default here is 4. writeConfig's default of 3 applies only
        // when no background button is checked.
        int backgroundValue = sharedPreferences.getInt("configBackground", 4);
        bgBayButton.setChecked(backgroundValue == 1);
        bgToonButton.setChecked(backgroundValue == 2);
        bgHolzButton.setChecked(backgroundValue == 0);
        bgWideHolzButton.setChecked(backgroundValue == 4);
        bgWideWaterButton.setChecked(backgroundValue == 5);
        bgGruenButton.setChecked(backgroundValue == 3);
        fototischButton.setChecked(backgroundValue == 7);

        // level2Button stands for 3, levelTopButton for 2 and levelLowButton for 1, matching the
        // click listeners; the default is 3.
        levelSetting = sharedPreferences.getInt("configLevel", 3);
        level2Button.setChecked((3 == levelSetting) ? true : false);
        levelTopButton.setChecked((2 == levelSetting) ? true : false);
        levelLowButton.setChecked((1 == levelSetting) ? true : false);
        updateLevelStars(levelSetting);

        // Stored values other than 24 and 20 leave both buttons unchecked, which writeConfig then
        // saves as 20.
        int grandReizWert = sharedPreferences.getInt("configGrandReizWert", 24);
        grand24Button.setChecked(grandReizWert == 24);
        grand20Button.setChecked(grandReizWert == 20);

        int visReizUntergrenze = sharedPreferences.getInt("configNullOuvertHandReizWert", 59);
        nullOuvert59Button.setChecked(visReizUntergrenze == 59);
        nullOuvert69Button.setChecked(visReizUntergrenze == 69);
        ramschSkatLetzterButton.setChecked(sharedPreferences.getBoolean("configRamschSkatGehtAnLetzterStichSpieler", true));
        ramschSkatAugenButton.setChecked(sharedPreferences.getBoolean("configRamschSkatGehtAnMeisteAugenSpieler", false));

        // Stored values outside 1 to 4 leave all four buttons unchecked, which writeConfig then
        // saves as 2.
        int mischenStufe = sharedPreferences.getInt("configMischenStufe", 2);
        mischen1Button.setChecked(1 == mischenStufe);
        mischen2Button.setChecked(2 == mischenStufe);
        mischen3Button.setChecked(3 == mischenStufe);
        mischen4Button.setChecked(4 == mischenStufe);
        // The second button is set to the opposite of the first, so exactly one of the pair is
        // checked after loading.
        alleWeiterRamschButton.setChecked(sharedPreferences.getBoolean("configAlleWeiterRamsch", true));
        alleWeiterNixButton.setChecked(!alleWeiterRamschButton.isChecked());

        // These setProgress calls also fill the five labels through seekBarListener.
        spielansageSeekBar.setProgress(sharedPreferences.getInt("configSpielansageOffensiv", 0));
        spielGeschwindigkeitSeekBar.setProgress(sharedPreferences.getInt("configSpielGeschwindigkeit", 5));
        einsammelSeekBar.setProgress(sharedPreferences.getInt("configEinsammelGeschwindigkeit", 5));
        tischKartenSeekBar.setProgress(sharedPreferences.getInt("configTischKartenGroesse", 5));
        frontKartenSeekBar.setProgress(sharedPreferences.getInt("configFrontKartenGroesse", 5));
        stichEinsammelBox.setChecked(sharedPreferences.getBoolean("configStichEinsammelButton", false));

        spieler1Typ = sharedPreferences.getInt("configSpieler1Typ", 0);
        spieler1Foto = sharedPreferences.getInt("configSpieler1TypFoto", 0);
        spieler1Stimme = sharedPreferences.getInt("configSpieler1TypStimme", 2);
        stimmeFrauButton.setChecked(spieler1Typ == 1);
        stimmeMannButton.setChecked(spieler1Typ == 0);
        spieler2Typ = sharedPreferences.getInt("configSpieler2Typ", 1);    // Defaultwert Frau
        spieler2Stimme = sharedPreferences.getInt("configSpieler2TypStimme", 5);
        sp2StimmeFrauButton.setChecked(spieler2Typ == 1);
        sp2StimmeMannButton.setChecked(spieler2Typ == 0);

        // Defaults to 10. If no spinner item parses to that value, position 0 is selected. The
        // search parses every item, so an item that cannot be parsed throws here as well.
        tarifPunkt = sharedPreferences.getInt("configTarifPunkt", 10);
        int index = findSpinnerPositionByValue(tarifSpinner, tarifPunkt);
        tarifSpinner.setSelection(index);

        // The unit defaults to "Pkt.", or to "€" once RealAnzSpiele is above 10 (11 games gives
        // "€", 10 does not); a stored configTarifEinheit always wins. The text must match a
        // spinner item exactly, otherwise position 0 is selected.
        tarifEinheit = "Pkt.";
        if ( sharedPreferences.getInt("RealAnzSpiele", 0) > 10 ) {
            tarifEinheit = "€";
        }
        tarifEinheit = sharedPreferences.getString("configTarifEinheit", tarifEinheit );
        index = findSpinnerPositionByText(tarifEinheitSpinner, tarifEinheit);
        tarifEinheitSpinner.setSelection(index);


        tableZoomBox.setChecked( sharedPreferences.getBoolean("configTableZoom", false) );

        // This must run after every setChecked and setSelection above, because refreshEnabledStates
        // derives the enabled states from isChecked and from the tariff unit spinner. Called
        // earlier, it would grey out boxes based on layout defaults.
        refreshEnabledStates();

    }

    /**
     * Scans linearly with the same stripping as getTarifPunkt and returns the last position whose
     * number equals value, or 0 if none does.
     */
    private int findSpinnerPositionByValue(Spinner spinner, int value) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            String tarifWert = String.valueOf(spinner.getItemAtPosition(i));
            tarifWert = tarifWert.replace(",","");
            tarifWert = tarifWert.replace("ct","");
            tarifWert = tarifWert.replace("€","");
            int spinnerValue = Integer.parseInt(tarifWert);
            if (spinnerValue == value) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Compares exact, case-sensitive text and returns the last matching position, or 0 when
     * nothing matches.
     */
    private int findSpinnerPositionByText(Spinner spinner, String text) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            String tarifWert = String.valueOf(spinner.getItemAtPosition(i));
            if (tarifWert.equals(text) ) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Static, so it works on whichever ImageView is passed in. A non-empty code goes to
     * SprecherImages.setSpielerImage; an empty code shows the fallback from
     * SprecherImages.setSprecherCharFoto with 1.
     */
    private static void setSpielerImage(ImageView spielerImage, int spielerId) {

        if ( !spielerFotoCodes[spielerId].equalsIgnoreCase("")) {
            AppLog.info("skoptions setSpielerImage");
            SprecherImages.setSpielerImage(spielerImage, spielerFotoCodes[spielerId]);
        } else {
            SprecherImages.setSprecherCharFoto(spielerImage, 1);
        }

    }

    /**
     * The order matters. First the intent extras (readConfig needs dauerramschFlag and prefsName),
     * then every findViewById, then readConfig, then the listeners. Programmatic setChecked calls
     * in readConfig do not trigger OnClickListeners, so attaching them afterwards changes nothing
     * for loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skoptions);
        Intent intent = getIntent();
        soundEnabled = intent.getBooleanExtra("configSound", false);
        buttonSoundEnabled = intent.getBooleanExtra("configMitButtonSound", false);
        freeAdMode = getIntent().getBooleanExtra("isFreeAdMode", false);
        dauerramschFlag = getIntent().getBooleanExtra("isDauerramsch", false);
        // prefsName chooses the file for readConfig, writeConfig and resetBockCounters; the photo
        // exchange with the gallery uses the fixed name "skatamStammtischFrei" instead.
        prefsName = getIntent().getStringExtra("configSharedPreferenceName");
        tarifSpinner = (Spinner) findViewById(R.id.spinnerTarif);
        tarifEinheitSpinner = (Spinner) findViewById(R.id.spinnerTarifEinheit);
        levelHeader = (TextView) findViewById(R.id.textView_optionPage_Level);
        tonHeader = (TextView) findViewById(R.id.textView_optionPage_Ton);
        anzeigeHeader = (TextView) findViewById(R.id.textView_optionPage_Anzeige);
        soloHeader = (TextView) findViewById(R.id.textView_optionPage_Solospiele);
        variantenHeader = (TextView) findViewById(R.id.textView_optionPage_Varianten);
        keinerSpieltHeader = (TextView) findViewById(R.id.textView_optionPage_KeinerSpielt);
        tarifHeader = (TextView) findViewById(R.id.textView_optionPage_Tarif);
        mischenHeader = (TextView) findViewById(R.id.textView_optionPage_Mischen);
        erweitertHeader = (TextView) findViewById(R.id.textView_optionPage_Erweitert);
        kontaktHeader = (TextView) findViewById(R.id.textView_optionPage_Kontakt);
        dummyEndeText = (TextView) findViewById(R.id.textViewDummyEnde);

        inAppHeader = (TextView) findViewById(R.id.textView_optionPage_inApp);
        inAppSprungzielText = (TextView) findViewById(R.id.textView_optionPage_inApp_Sprungziel);
        inAppStatusText = (TextView) findViewById(R.id.textView_optionPage_inAppStatus);

        inAppPremiumMenuLayout = (LinearLayout) findViewById(R.id.layout_inAPPPremium_Menu);
        inAppPremiumLayout = (LinearLayout) findViewById(R.id.layout_inAPPPremium);

        werbefreiFlag = getIntent().getBooleanExtra("inApp_iniIsWerbefrei", false);

        // Both premium layouts are visible only in free ad mode. The subscription banner below is
        // shown only when werbefreiFlag is false. For example, freeAdMode true and werbefreiFlag
        // false show both premium layouts and the banner, with status "Nein".
        inAppPremiumMenuLayout.setVisibility((freeAdMode ? View.VISIBLE : View.GONE ));
        inAppPremiumLayout.setVisibility((freeAdMode ? View.VISIBLE : View.GONE ));
        abowerbungLayout = (LinearLayout) findViewById(R.id.layout_abowerbung);

        String aboWerbung = "Nein";
        if ( werbefreiFlag ) {
            aboWerbung = "Ja";
        }

        inAppStatusText.setText("Derzeit werbefrei: " + aboWerbung);

        abowerbungLayout.setVisibility((werbefreiFlag ? View.GONE : View.VISIBLE));

        handyDrehenHeader = (TextView) findViewById(R.id.textView_optionPage_HandyDrehen);

        tableZoomBox = (CheckBox) findViewById(R.id.checkBox_optionPage_Zoom);

        sortUnsortiertButton = (RadioButton) findViewById(R.id.RadioButton_optionPage_Unsortiert);
        sortSchwarzRotButton = (RadioButton) findViewById(R.id.RadioButton_optionPage_SchwarzRot);
        sortNormalButton = (RadioButton) findViewById(R.id.RadioButton_optionPage_SortNormal);
        augenAnzeigenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_AugenAnzeigen);
        sprechblasenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SprechblasenAnzeigen);
        spielerFotoImage = (ImageView) findViewById(R.id.imageView_FotoSpieler1);

        stimmeFrauButton = (RadioButton) findViewById(R.id.checkBox_optionPage_StimmeFrau);
        stimmeMannButton = (RadioButton) findViewById(R.id.checkBox_optionPage_StimmeMann);
        sp2StimmeFrauButton = (RadioButton) findViewById(R.id.checkBox_optionPage_SP2_StimmeFrau);
        sp2StimmeMannButton = (RadioButton) findViewById(R.id.checkBox_optionPage_SP2_StimmeMann);
        bgBayButton = (RadioButton) findViewById(R.id.checkBox_optionPage_BG_Bay);
        bgToonButton = (RadioButton) findViewById(R.id.checkBox_optionPage_BG_Toon);
        fototischButton = (RadioButton) findViewById(R.id.checkBox_optionPage_Fototisch);

        bgHolzButton = (RadioButton) findViewById(R.id.checkBox_optionPage_BG_Holz);
        bgWideHolzButton = (RadioButton) findViewById(R.id.checkBox_optionPage_BG_wide_Holz);
        bgWideWaterButton = (RadioButton) findViewById(R.id.checkBox_optionPage_BG_wide_Water);
        bgGruenButton = (RadioButton) findViewById(R.id.checkBox_optionPage_BG_Gruen);
        rueckseiteBlauButton = (RadioButton) findViewById(R.id.checkBox_optionPage_RueckseiteBlau);
        rueckseiteRotButton = (RadioButton) findViewById(R.id.checkBox_optionPage_RueckseiteRot);
        rueckseiteBayButton = (RadioButton) findViewById(R.id.checkBox_optionPage_RueckseiteBay);
        blattBayButton = (RadioButton) findViewById(R.id.checkBox_optionPage_Bay);
        blattFranzButton = (RadioButton) findViewById(R.id.checkBox_optionPage_Franz);
        blattTurButton = (RadioButton) findViewById(R.id.checkBox_optionPage_Tur);
        blattAltButton = (RadioButton) findViewById(R.id.checkBox_optionPage_Alt);
        kontoAnzeigenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_Guthaben);
        gewonnenAnsageBox = (CheckBox) findViewById(R.id.checkBox_optionPage_GewonnenAnsage);
        wasKostetDialogBox = (CheckBox) findViewById(R.id.checkBox_optionPage_WasKostetsDialog);
        bezahlfensterBox = (CheckBox) findViewById(R.id.checkBox_optionPage_MitBezahlfensterAmSpielende);
        jubelSoundBox = (CheckBox) findViewById(R.id.checkBox_optionPage_LachenDesGewinners);
        serienListeBox = (CheckBox) findViewById(R.id.checkBox_optionPage_MitSerienListeAmSpielende);
        gebenAnimationBox = (CheckBox) findViewById(R.id.checkBox_optionPage_AnimiertesGeben);
        ausgewogenMischenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_AusgewogenMischen);

        grand24Button = (RadioButton) findViewById(R.id.RadioButton_optionPage_Grand24);
        grand20Button = (RadioButton) findViewById(R.id.RadioButton_optionPage_Grand20);
        nullOuvert59Button = (RadioButton) findViewById(R.id.RadioButton_optionPage_NullOuvertHand59);
        nullOuvert69Button = (RadioButton) findViewById(R.id.RadioButton_optionPage_NullOuvertHand69);
        ramschSkatLetzterButton = (RadioButton) findViewById(R.id.RadioButton_optionPage_RamschSkatAnLetztenStich);
        ramschSkatAugenButton = (RadioButton) findViewById(R.id.RadioButton_optionPage_RamschSkatAnMeisteAugen);

        mischen1Button = (RadioButton) findViewById(R.id.RadioButton_optionPage_Mischen1);
        mischen2Button = (RadioButton) findViewById(R.id.RadioButton_optionPage_Mischen2);
        mischen3Button = (RadioButton) findViewById(R.id.RadioButton_optionPage_Mischen3);
        mischen4Button = (RadioButton) findViewById(R.id.RadioButton_optionPage_Mischen4);

        kiKommentarButtonBox = (CheckBox) findViewById(R.id.checkBox_optionPage_KISpielkommentarButtonAnzeige);
        handNichtBestraftBox = (CheckBox) findViewById(R.id.checkBox_optionPage_HandWirdNichtBestraft);
        spielMenueAusblendenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SpielMenueAusblenden);
        jungfrauAnsageBox = (CheckBox) findViewById(R.id.checkBox_optionPage_JungfrauAnsage);
        schussBox = (CheckBox) findViewById(R.id.checkBox_optionPage_Schuss);
        schneiderSchwarzBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SchneiderSchwarzNurBeiHand);
        schussNurNachReizenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SchussNurNachReizen);
        schussRamschBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SchussRamsch);
        vorziehenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_Vorziehen);
        tippSpielBox = (CheckBox) findViewById(R.id.checkBox_optionPage_TippSpiel);
        tippKarteBox = (CheckBox) findViewById(R.id.checkBox_optionPage_TippKarte);
        soundBox = (CheckBox) findViewById(R.id.checkBox_optionPage_Sound);
        soundSpracheBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SoundSprache);
        soundButtonBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SoundButton);
        soundBackgroundBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SoundBackground);
        soundMischenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SoundMischen);
        spitzeBox = (CheckBox) findViewById(R.id.checkBox_optionPage_Spitze);
        spitzeGrandBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SpitzeGrand);
        spitzeAnsagenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SpitzeAnsagen);
        spitzeNurNachAnsageBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SpitzeNurNachAnsage);
        spitzeMehrereBox = (CheckBox) findViewById(R.id.checkBox_optionPage_SpitzeMehrere);
        bockRundeBox = (CheckBox) findViewById(R.id.checkBox_optionPage_BockRunde);
        ramschNachBockBox = (CheckBox) findViewById(R.id.checkBox_optionPage_RamschrundeNachBockRunde);
        schieberRamschBox = (CheckBox) findViewById(R.id.checkBox_optionPage_Schieberramsch);
        ramschNurEinGrandBox = (CheckBox) findViewById(R.id.checkBox_optionPage_RamschRundeNurEinGrandHand);
        fortlaufendeBockRundenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_FortlaufendeBockRunden);
        bockResetSerienBox = (CheckBox) findViewById(R.id.checkBox_optionPage_BockRundenResetBeiSerienNeustart);

        bockRunde0StichBox = (CheckBox) findViewById(R.id.checkBox_optionPage_BockRunde0Stiche);
        bockRunde30AugenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_BockRunde30Augen);
        bockRunde60AugenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_BockRunde60Augen);
        bockVerlorenKontraBox = (CheckBox) findViewById(R.id.checkBox_optionPage_BockRundeVerlorenGegenKontra);
        bockGewonnenKontraBox = (CheckBox) findViewById(R.id.checkBox_optionPage_BockRundeGewonnenGegenKontra);
        bockReAnsageBox = (CheckBox) findViewById(R.id.checkBox_optionPage_BockRundeReAnsage);
        bockReVerlorenBox = (CheckBox) findViewById(R.id.checkBox_optionPage_BockRundeReVerloren);
        bockGrandHandBox = (CheckBox) findViewById(R.id.checkBox_optionPage_BockRundeGespielterGrandHand);

        grayDisabledCardsBox = (CheckBox) findViewById(R.id.checkBox_optionPage_GrayDisabledCards);
        bandBox = (CheckBox) findViewById(R.id.checkBox_optionPage_Band);
        spielerNameEdit = (EditText) findViewById(R.id.editText_optionPage_spielername);
        mannNameEdit = (EditText) findViewById(R.id.editText_optionPage_gegnername1_Mann);
        frauNameEdit = (EditText) findViewById(R.id.editText_optionPage_gegnername1_Frau);
        gegnerNameEdit = (EditText) findViewById(R.id.editText_optionPage_gegnername2);
        klassischButton = (RadioButton) findViewById(R.id.RadioButton_optionPage_klassisch);
        seegerErweitertButton = (RadioButton) findViewById(R.id.RadioButton_optionPage_seegerErweitert);

        handyBeideButton = (RadioButton) findViewById(R.id.checkBox_optionPage_HandyDrehenZulassen);
        handyHochButton = (RadioButton) findViewById(R.id.checkBox_optionPage_HandyDrehenHochformat);
        handyQuerButton = (RadioButton) findViewById(R.id.checkBox_optionPage_HandyDrehenQuerformat);
        level2Button = (RadioButton) findViewById(R.id.RadioButton_optionPage_LevelTop2);
        levelTopButton = (RadioButton) findViewById(R.id.RadioButton_optionPage_LevelTop);
        levelLowButton = (RadioButton) findViewById(R.id.RadioButton_optionPage_LevelLow);
        star11Image = (ImageView) findViewById(R.id.ImageView_star11);
        star21Image = (ImageView) findViewById(R.id.ImageView_star21);
        star22Image = (ImageView) findViewById(R.id.ImageView_star22);
        star31Image = (ImageView) findViewById(R.id.ImageView_star31);
        star32Image = (ImageView) findViewById(R.id.ImageView_star32);
        star33Image = (ImageView) findViewById(R.id.ImageView_star33);
        alleWeiterRamschButton = (RadioButton) findViewById(R.id.RadioButton_optionPage_AlleWeiterRamsch);
        alleWeiterNixButton = (RadioButton) findViewById(R.id.RadioButton_optionPage_alleWeiterNix);
        spielansageText = (TextView) findViewById(R.id.textView_optionPage_SpielansageOffensiv);
        geschwindigkeitText = (TextView) findViewById(R.id.textView_optionPage_geschwindigkeit);
        einsammelText = (TextView) findViewById(R.id.textView_optionPage_einsammelgeschwindigkeit);
        tischKartenText = (TextView) findViewById(R.id.textView_optionPage_TischKartengroesse);
        frontKartenText = (TextView) findViewById(R.id.textView_optionPage_FrontKartengroesse);
        spielansageSeekBar = (SeekBar) findViewById(R.id.seekBar_option_SpielansageOffensiv);
        spielGeschwindigkeitSeekBar = (SeekBar) findViewById(R.id.seekBar_option_geschwindigkeit);
        einsammelSeekBar = (SeekBar) findViewById(R.id.seekBar_option_einsammelgeschwindigkeit);
        tischKartenSeekBar = (SeekBar) findViewById(R.id.seekBar_option_TischKartengroesse);
        frontKartenSeekBar = (SeekBar) findViewById(R.id.seekBar_option_FrontKartengroesse);
        // All five bars share one listener, which refreshes all five labels together.
        spielansageSeekBar.setOnSeekBarChangeListener(seekBarListener);
        spielGeschwindigkeitSeekBar.setOnSeekBarChangeListener(seekBarListener);
        einsammelSeekBar.setOnSeekBarChangeListener(seekBarListener);
        tischKartenSeekBar.setOnSeekBarChangeListener(seekBarListener);
        frontKartenSeekBar.setOnSeekBarChangeListener(seekBarListener);

        stichEinsammelBox = (CheckBox) findViewById(R.id.checkBox_optionPage_StichEinsammelButton);
        neuLayout = (LinearLayout) findViewById(R.id.linearLayoutNeu);

        // Must follow every findViewById above, since readConfig writes into nearly all of these
        // fields and any view bound later would still be null there.
        readConfig();

        // Changing the unit re-evaluates whether the cost dialog box can be edited. The loaded
        // selection was already handled by refreshEnabledStates inside readConfig.
        tarifEinheitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int index, long id) {
                AppLog.info("spinnerTarifEinheit Pos: " + index);
                updateWasKostetDialogEnabled();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Each group checkbox re-runs only its own enable rule. A click toggles the checked state
        // before onClick runs, so the rule sees the new value.
        soundBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateSoundOptionsEnabled();
            }
        });

        // Only the two boxes that depend on ramschNachBockBox need recomputing, so the narrower
        // update is used here.
        ramschNachBockBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateRamschNachBockOptionsEnabled();
            }
        });

        bockRundeBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                updateBockOptionsEnabled();
            }
        });

        spitzeBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateSpitzeOptionsEnabled();
            }
        });

        schussBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateSchussOptionsEnabled();
            }
        });

        // Each sort button unchecks the other two, keeping the choice exclusive. The sort value
        // itself is derived from the buttons only in writeConfig.
        sortSchwarzRotButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sortUnsortiertButton.setChecked(false);
                sortNormalButton.setChecked(false);
            }
        });

        sortUnsortiertButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sortSchwarzRotButton.setChecked(false);
                sortNormalButton.setChecked(false);
            }
        });

        sortNormalButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sortSchwarzRotButton.setChecked(false);
                sortUnsortiertButton.setChecked(false);
            }
        });


        // The tariff buttons store tarifSystem at once, because writeConfig reads the field and
        // not the buttons.
        klassischButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                seegerErweitertButton.setChecked(false);
                tarifSystem = 0;
            }
        });

        seegerErweitertButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                klassischButton.setChecked(false);
                tarifSystem = 2;
            }
        });

        // Each orientation button unchecks the other two and records its string, which writeConfig
        // saves.
        handyBeideButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handyHochButton.setChecked(false);
                handyQuerButton.setChecked(false);
                handyDrehenValue = "Beide";
            }
        });

        handyHochButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handyBeideButton.setChecked(false);
                handyQuerButton.setChecked(false);
                handyDrehenValue = "Hoch";
            }
        });

        handyQuerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handyBeideButton.setChecked(false);
                handyHochButton.setChecked(false);
                handyDrehenValue = "Quer";
            }
        });

        // Mapping: level2Button gives 3, levelTopButton gives 2 and levelLowButton gives 1. The
        // star display is refreshed immediately.
        level2Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                levelLowButton.setChecked(false);
                levelTopButton.setChecked(false);
                levelSetting = 3;
                updateLevelStars(levelSetting);
            }
        });

        levelTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                levelLowButton.setChecked(false);
                level2Button.setChecked(false);
                levelSetting = 2;
                updateLevelStars(levelSetting);
            }
        });

        levelLowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                levelTopButton.setChecked(false);
                level2Button.setChecked(false);
                levelSetting = 1;
                updateLevelStars(levelSetting);
            }
        });

        // For the grand, null ouvert and Ramsch skat pairs, a click only unchecks the partner;
        // writeConfig reads the buttons directly.
        grand24Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                grand20Button.setChecked(false);
            }
        });

        grand20Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                grand24Button.setChecked(false);
            }
        });

        nullOuvert59Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nullOuvert69Button.setChecked(false);
            }
        });

        nullOuvert69Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nullOuvert59Button.setChecked(false);
            }
        });

        ramschSkatLetzterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ramschSkatAugenButton.setChecked(false);
            }
        });

        ramschSkatAugenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ramschSkatLetzterButton.setChecked(false);
            }
        });

        // Each of the four shuffle buttons unchecks the other three, so at most one is checked
        // when writeConfig derives the level.
        mischen1Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mischen2Button.setChecked(false);
                mischen3Button.setChecked(false);
                mischen4Button.setChecked(false);
            }
        });

        mischen2Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mischen1Button.setChecked(false);
                mischen3Button.setChecked(false);
                mischen4Button.setChecked(false);
            }
        });

        mischen3Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mischen2Button.setChecked(false);
                mischen1Button.setChecked(false);
                mischen4Button.setChecked(false);
            }
        });

        mischen4Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mischen2Button.setChecked(false);
                mischen3Button.setChecked(false);
                mischen1Button.setChecked(false);
            }
        });

        // The two "all pass" options exclude each other; only alleWeiterRamschButton is saved, and
        // the other is restored as its opposite.
        alleWeiterNixButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alleWeiterRamschButton.setChecked(false);
            }
        });

        alleWeiterRamschButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alleWeiterNixButton.setChecked(false);
            }
        });

    }

    /**
     * The six stars form three groups: star11 for level 1, star21 and star22 for level 2, and
     * star31 to star33 for level 3. The selected group has its filter cleared, and all others are
     * darkened with DKGRAY MULTIPLY. Any other level changes nothing. For example, level 2 clears
     * star21 and star22 and greys star11 and star31 to star33.
     */
    private void updateLevelStars(int level) {

        if (level == 1) {
            star11Image.setColorFilter(null);
            star21Image.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            star22Image.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            star31Image.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            star32Image.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            star33Image.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
        }
        if (level == 2) {
            star31Image.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            star32Image.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            star33Image.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            star21Image.setColorFilter(null);
            star22Image.setColorFilter(null);
            star11Image.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
        }
        if (level == 3) {
            star31Image.setColorFilter(null);
            star32Image.setColorFilter(null);
            star33Image.setColorFilter(null);
            star21Image.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            star22Image.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            star11Image.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Passes the current photo code and the fixed preferences name to the gallery; the result
     * returns under request code 727. This screen is paused while the gallery shows, so
     * writeConfig runs once on the way out.
     */
    public void onClickFoto(View v) {
        Intent myIntent = new Intent(SKOptionsActivity.this, FotoGalerieActivity.class);
        myIntent.putExtra("SharedPreferencesName", "skatamStammtischFrei");
        myIntent.putExtra("selectedSpielerImage", spielerFotoCodes[1]);
        startActivityForResult(myIntent, 727);
    }

    /**
     * The voice handlers only set the button pair; writeConfig turns the checked state into type,
     * voice and photo numbers.
     */
    public void onClickStimmeFrau(View v) {
        stimmeFrauButton.setChecked(true);
        stimmeMannButton.setChecked(false);
    }

    public void onClickStimmeMann(View v) {
        stimmeMannButton.setChecked(true);
        stimmeFrauButton.setChecked(false);
    }

    public void onClickSP2_StimmeFrau(View v) {
        sp2StimmeFrauButton.setChecked(true);
        sp2StimmeMannButton.setChecked(false);
    }

    public void onClickSP2_StimmeMann(View v) {
        sp2StimmeMannButton.setChecked(true);
        sp2StimmeFrauButton.setChecked(false);
    }

    /**
     * Each background handler checks its own button and unchecks the six others. No field is kept,
     * because writeConfig derives the number from the checked button.
     */
    public void onClickBG_Bay(View v) {
        bgBayButton.setChecked(true);
        fototischButton.setChecked(false);
        bgToonButton.setChecked(false);
        bgHolzButton.setChecked(false);
        bgWideHolzButton.setChecked(false);
        bgWideWaterButton.setChecked(false);
        bgGruenButton.setChecked(false);
    }

    public void onClickBG_Toon(View v) {
        bgToonButton.setChecked(true);
        fototischButton.setChecked(false);
        bgHolzButton.setChecked(false);
        bgWideHolzButton.setChecked(false);
        bgWideWaterButton.setChecked(false);
        bgBayButton.setChecked(false);
        bgGruenButton.setChecked(false);
    }

    public void onClickFototisch(View v) {
        fototischButton.setChecked(true);
        bgToonButton.setChecked(false);
        bgHolzButton.setChecked(false);
        bgWideHolzButton.setChecked(false);
        bgWideWaterButton.setChecked(false);
        bgBayButton.setChecked(false);
        bgGruenButton.setChecked(false);
    }

    public void onClickBG_Holz(View v) {
        bgHolzButton.setChecked(true);
        fototischButton.setChecked(false);
        bgWideHolzButton.setChecked(false);
        bgWideWaterButton.setChecked(false);
        bgBayButton.setChecked(false);
        bgToonButton.setChecked(false);
        bgGruenButton.setChecked(false);
    }

    public void onClickBG_Gruen(View v) {
        bgGruenButton.setChecked(true);
        fototischButton.setChecked(false);
        bgBayButton.setChecked(false);
        bgToonButton.setChecked(false);
        bgHolzButton.setChecked(false);
        bgWideHolzButton.setChecked(false);
        bgWideWaterButton.setChecked(false);
    }

    public void onClickBG_wide_Holz(View v) {
        bgWideHolzButton.setChecked(true);
        fototischButton.setChecked(false);
        bgHolzButton.setChecked(false);
        bgWideWaterButton.setChecked(false);
        bgBayButton.setChecked(false);
        bgToonButton.setChecked(false);
        bgGruenButton.setChecked(false);
    }

    public void onClickBG_wide_Water(View v) {
        bgWideWaterButton.setChecked(true);
        fototischButton.setChecked(false);
        bgHolzButton.setChecked(false);
        bgWideHolzButton.setChecked(false);
        bgBayButton.setChecked(false);
        bgToonButton.setChecked(false);
        bgGruenButton.setChecked(false);
    }

    /**
     * The Rueckseite handlers also set the field that writeConfig stores: Blau 1, Rot 2, Bay 3.
     */
    public void onClickRueckseiteBlau(View v) {
        rueckseiteBlauButton.setChecked(true);
        rueckseiteRotButton.setChecked(false);
        rueckseiteBayButton.setChecked(false);
        rueckseite = 1;
    }

    public void onClickRueckseiteRot(View v) {
        rueckseiteBlauButton.setChecked(false);
        rueckseiteRotButton.setChecked(true);
        rueckseiteBayButton.setChecked(false);
        rueckseite = 2;
    }

    public void onClickRueckseiteBay(View v) {
        rueckseiteBlauButton.setChecked(false);
        rueckseiteRotButton.setChecked(false);
        rueckseiteBayButton.setChecked(true);
        rueckseite = 3;
    }

    /**
     * The deck handlers set blatt as well: Bay 0, Fra 1, Alt 2, Tur 3.
     */
    public void onClickBay(View v) {
        blattBayButton.setChecked(true);
        blattTurButton.setChecked(false);
        blattAltButton.setChecked(false);
        blattFranzButton.setChecked(false);
        blatt = 0;
    }

    public void onClickFra(View v) {
        blattBayButton.setChecked(false);
        blattTurButton.setChecked(false);
        blattAltButton.setChecked(false);
        blattFranzButton.setChecked(true);
        blatt = 1;
    }

    public void onClickTur(View v) {
        blattTurButton.setChecked(true);
        blattBayButton.setChecked(false);
        blattAltButton.setChecked(false);
        blattFranzButton.setChecked(false);
        blatt = 3;
    }

    public void onClickAlt(View v) {
        blattAltButton.setChecked(true);
        blattTurButton.setChecked(false);
        blattBayButton.setChecked(false);
        blattFranzButton.setChecked(false);
        blatt = 2;
    }

    /**
     * The result is RESULT_CANCELED (0). The start page is launched after finish(), which still
     * works because this context stays valid until it is destroyed.
     */
    public void onClickStartSeite(View v) {
        playTechSoundIfEnabled();
        setResult(RESULT_CANCELED);
        finish();
        startActivity(new Intent(this, startseiteActivity.class));
    }

    /**
     * Starts the mail composer and then finishes this screen. The finish still passes through
     * onPause, so settings are saved.
     */
    public void onClickMail(View v) {
        playTechSoundIfEnabled();
        sendCommentMail();
        finish();
    }

    /**
     * setResult must come before finish so the code reaches the caller. The settings are still
     * saved by the onPause that follows.
     */
    public void onClickAlleApps(View v) {
        setResult(1038);
        finish();
    }

    public void onClickDatenschutz(View v) {
        setResult(1037);
        finish();
    }

    public void onClickHomepage(View v) {
        setResult(1039);
        finish();
    }

    /**
     * Each of the three advertising handlers opens a fixed store web address with ACTION_VIEW and
     * leaves this screen open.
     */
    public void onClickWerbung_Doppelkopf(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.doppelkopf&hl=de"));
        startActivity(browserIntent);
    }

    public void onClickWerbung_Drararia(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example Games&hl=de"));
        startActivity(browserIntent);
    }

    public void onClickWerbung_Schafkopf(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.schafkopf&hl=de"));
        startActivity(browserIntent);
    }

    /**
     * When online, the screen ends at once with result 421. When offline, a notice is shown whose
     * OK button also sets 421 and finishes, so the caller receives 421 on both paths, the offline
     * one only after confirmation.
     */
    public void onClickInAppDialog(View v) {

        if (InternetCheck.isOnline(getApplicationContext(),false) ) {
            setResult(421);
            finish();
        } else {
            showMessageDialog("Hinweis", "Keine Internetverbindung. Aktiviere ggf. WLAN oder mobile Datennutzung.");
        }

    }

    /**
     * The single neutral button sets result 421, finishes the screen and then dismisses the
     * dialog.
     */
    private void showMessageDialog( String dialogTitle, String dialogMessage) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(dialogTitle);
        alertDialog.setMessage(dialogMessage);

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                setResult(421);

                finish();

                dialog.dismiss();

            }

        });

        alertDialog.show();

    }

    /**
     * Cycles the offer bar through 0, 1, 2 and back to 0. For example, at 2 the sum 3 exceeds 2
     * and resets to 0, "defensiv". setProgress triggers seekBarListener, which updates the label.
     */
    public void onClickReizverhalten(View v) {
        int progress = spielansageSeekBar.getProgress() + 1;
        if (progress > 2)
            progress = 0;
        spielansageSeekBar.setProgress(progress);
    }

    /**
     * Like the other result buttons, it hands the code to the caller, and onPause saves the
     * settings first.
     */
    public void onClickAboWerbung(View v) {
        setResult(1036);
        finish();
    }

    /**
     * Each menu handler plays the optional click sound and then moves focus to its section header,
     * which brings that section into view.
     */
    public void onClickMenuAnzeige(View view) {
        playTechSoundIfEnabled();
        scrollToMenuAnzeige();
    }

    public void onClickMenuKontakt(View view) {
        playTechSoundIfEnabled();
        scrollToMenuKontakt();
    }

    public void onClickMenuLevel(View view) {
        playTechSoundIfEnabled();
        scrollToMenuLevel();
    }

    public void onClickMenuTon(View view) {
        playTechSoundIfEnabled();
        scrollToMenuTon();
    }

    public void onClickMenuErweitert(View view) {
        playTechSoundIfEnabled();
        scrollToMenuErweitert();
    }

    public void onClickMenuInApp(View view) {
        playTechSoundIfEnabled();
        scrollToMenuInApp();
    }

    public void onClickMenuVarianten(View view) {
        playTechSoundIfEnabled();
        scrollToMenuVarianten();
    }

    public void onClickMenuTarif(View view) {
        playTechSoundIfEnabled();
        scrollToMenuTarif();
    }

    public void onClickMenuSoloSpiele(View view) {
        playTechSoundIfEnabled();
        scrollToMenuSoloSpiele();
    }

    public void onClickMenuMischen(View view) {
        playTechSoundIfEnabled();
        scrollToMenuMischen();
    }

    public void onClickMenuKeinerSpielt(View view) {
        playTechSoundIfEnabled();
        scrollToMenuKeinerSpielt();
    }

    /**
     * Both launch flags must be true; the sound checkboxes on this screen do not affect this until
     * the screen is opened again.
     */
    public void playTechSoundIfEnabled() {
        if ( (soundEnabled) && (buttonSoundEnabled) ) {
            playButtonSound();
            AppLog.info("Tech1");
        }
    }

    /**
     * Every scroll method first focuses the last element, then the target header. If the page sits
     * in a scroll container that follows focus, this jump from the bottom makes the header come
     * into view from above.
     */
    private void scrollToMenuAnzeige() {
        focusDummyEnde();
        anzeigeHeader.setFocusableInTouchMode(true);
        anzeigeHeader.requestFocus();
    }

    private void scrollToMenuSoloSpiele() {
        focusDummyEnde();
        soloHeader.setFocusableInTouchMode(true);
        soloHeader.requestFocus();
    }

    private void scrollToMenuVarianten() {
        focusDummyEnde();
        variantenHeader.setFocusableInTouchMode(true);
        variantenHeader.requestFocus();
    }

    private void scrollToMenuKeinerSpielt() {
        focusDummyEnde();
        keinerSpieltHeader.setFocusableInTouchMode(true);
        keinerSpieltHeader.requestFocus();
    }

    private void scrollToMenuTarif() {
        focusDummyEnde();
        tarifHeader.setFocusableInTouchMode(true);
        tarifHeader.requestFocus();
    }

    private void scrollToMenuMischen() {
        focusDummyEnde();
        mischenHeader.setFocusableInTouchMode(true);
        mischenHeader.requestFocus();
    }

    private void scrollToMenuErweitert() {
        focusDummyEnde();
        erweitertHeader.setFocusableInTouchMode(true);
        erweitertHeader.requestFocus();
    }

    private void scrollToMenuTon() {
        focusDummyEnde();
        tonHeader.setFocusableInTouchMode(true);
        tonHeader.requestFocus();
    }

    private void scrollToMenuKontakt() {
        focusDummyEnde();
        kontaktHeader.setFocusableInTouchMode(true);
        kontaktHeader.requestFocus();
    }

    private void scrollToMenuLevel() {
        focusDummyEnde();
        levelHeader.setFocusableInTouchMode(true);
        levelHeader.requestFocus();
    }

    private void scrollToMenuInApp() {
        focusDummyEnde();
        inAppSprungzielText.setFocusableInTouchMode(true);
        inAppSprungzielText.requestFocus();
    }

    /**
     * setFocusableInTouchMode is needed because in touch mode requestFocus is ignored by views
     * that cannot take focus there.
     */
    private void focusDummyEnde() {
        // Fokus zuerst auf das Element am Seitenende legen
        dummyEndeText.setFocusableInTouchMode(true);
        dummyEndeText.requestFocus();
    }

    /* Code für Mail User Feedback zum Spiel */
    private void sendCommentMail() {

        // The subject gets " Free" and/or " Premium" from the two flags. For example, both true
        // gives "Skat Spiel Free Premium Kommentar", and neither gives "Skat Spiel Kommentar".
        String lineSeparator = System.getProperty("line.separator");

        String apo = "";
        if ( freeAdMode ) {
            apo += " Free";
        }

        if ( werbefreiFlag ) {
            apo += " Premium";
        }

        String Message = "";
        String Subject = "Skat Spiel" + apo + " Kommentar";

        try {
            // ACTION_SENDTO with a mailto: URI limits the choice to mail apps. setData clears the
            // type set just before, so only the URI is matched.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, Subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Message);
            sendIntent.setData(Uri.parse("mailto:kontakt@mail.example"));
            startActivity(sendIntent);

        } catch (Exception exc) {
            Toast.makeText(SKOptionsActivity.this, "Email nicht möglich.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * "Ja" calls MainSkatActivity.resetBockRunden and then zeroes the stored counters; "Nein" only
     * closes the dialog.
     */
    private void showResetBockDialog() {

        AlertDialog alertDialog2 = new AlertDialog.Builder(this).create();
        alertDialog2.setTitle("Bockrunden zurücksetzen");
        alertDialog2.setMessage("Alle laufenden Bock- und Ramschrunden komplett beenden?");

        alertDialog2.setButton(alertDialog2.BUTTON_POSITIVE, "Ja", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                MainSkatActivity.resetBockRunden();
                resetBockCounters();

                dialog.dismiss();

            }
        });

        alertDialog2.setButton(alertDialog2.BUTTON_NEGATIVE, "Nein", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        alertDialog2.show();

    }

    /**
     * Sets the three counter keys to 0 in the prefsName file and leaves every other setting
     * untouched; apply() writes in the background.
     */
    private void resetBockCounters() {

        SharedPreferences writePrefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = writePrefs.edit();
        prefsEditor.putInt("AnzBockRunden", 0);
        prefsEditor.putInt("anzahl_Bock", 0);
        prefsEditor.putInt("anzahl_Ramsch", 0);
        prefsEditor.apply();

    }

    public void onClickResetBockrunde(View v) {

        showResetBockDialog();

    }

    /**
     * Returning true lets the inflated menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.skmenu_options, menu);
        return true;
    }

    /**
     * Stops only if playing, then resets and releases, and clears the field so the next
     * playButtonSound starts fresh. If a call throws, the catch only logs, and the field keeps its
     * old reference.
     */
    private void stopButtonSound() {
        try {
            if (buttonSoundPlayer != null) {
                if (buttonSoundPlayer.isPlaying()) {
                    buttonSoundPlayer.stop();
                }
                buttonSoundPlayer.reset();
                buttonSoundPlayer.release();
            }
            buttonSoundPlayer = null;
        } catch ( Exception exc) {
            AppLog.error("***** stop MediaPlayer exception: " + exc.toString());
        }
    }

    /**
     * Releases the button sound after the framework teardown, so no player outlives the screen.
     */
    @Override
    public void onDestroy() {
        AppLog.info("onDestroy start");
        super.onDestroy();
        stopButtonSound();
        AppLog.info("onDestroy end" );
    }

    /**
     * Saving happens before super.onPause, on every pause, which covers finish(), the gallery, the
     * mail app and leaving the app.
     */
    @Override
    protected void onPause() {
        AppLog.info("onPause Einstellungen");
        writeConfig();
        super.onPause();
    }

}
