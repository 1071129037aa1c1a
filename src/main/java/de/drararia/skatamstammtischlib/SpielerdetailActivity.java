/*
 * Edits one player's name, photo and voice, stored in a SharedPreferences file whose name comes
 * from the intent, with every key suffixed by the player number. onCreate reads the settings and
 * fills the name field and the voice spinner. Picking a photo goes through FotoGalerieActivity and
 * returns in onActivityResult. Every change is written back in onPause, so leaving the screen by
 * any path saves it. The static initialSetup flag is shared with the spinner listener to mute the
 * selection event caused by setting up the spinner.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.skat.AppLog;
import app.skat.SkatTypeTable;
import app.skat.SprecherImages;

import skat.am.stammtisch.frei.R;

public class SpielerdetailActivity extends AppCompatActivity {

    private String settingsName;
    /**
     * Set back to true on every opening, so each opening mutes the first spinner event.
     */
    private static boolean initialSetup=true;

    private EditText nameEdit;
    private ImageView photoView;
    private String playerName;
    private int playerNr;
    private String photoCode,defaultName;
    private static MediaPlayer soundPlayer;
    private Spinner voiceSpinner;
    private int voice;

    /**
     * Looks the sound up by name among the raw resources; getIdentifier returns 0 when no such
     * file exists, and then only an error is logged. A new sound starts only when no player is
     * still playing: a finished player is released first, while a running one makes this call do
     * nothing. An exception whose text equals the null pointer exception name, ignoring case, is
     * logged as a sound-output problem.
     */
    private void playSoundResource(String fileName) {

        try {
            int soundID= getResources().getIdentifier(fileName, "raw", getPackageName());
            if(soundID!=0) {
                if (soundPlayer !=null && !soundPlayer.isPlaying()) {
                    soundPlayer.release();
                    soundPlayer=null;
                }
                if (soundPlayer==null) {
                    soundPlayer = MediaPlayer.create(getBaseContext(), soundID);
                    soundPlayer.start();
                }
            }
            else
            {
                AppLog.error("Unknown W8Sound Spielerdetail wav: " + fileName);
            }
        }
        catch(Exception e) {
            String expn=e.toString();
            AppLog.error(fileName + " " + ( (expn.equalsIgnoreCase("Java.lang.nullpointerexception")) ? "Tonausgabe Problem" : expn) ) ;
        }
    }

    /**
     * Maps the spinner position to a voice code through valueTable, so the spinner entries must
     * stay in the same order as that table.
     */
    private int getSelectedVoice(Spinner spinner) {
        int res = SkatTypeTable.valueTable[spinner.getSelectedItemPosition()];
        AppLog.debug("getSelectedSpinnerValue_Stimme Stimme: " + res);
        return res;
    }

    /**
     * Returns the last position whose code equals the voice, or 0 when none matches, so an unknown
     * stored voice selects the first entry.
     */
    private int getSpinnerPosition(int stimme) {
        int res=0;
        for (int i=0; i <SkatTypeTable.valueTable.length; i++) {
            if (SkatTypeTable.valueTable[i]==stimme)
                res=i;
        }
        AppLog.debug("getSpinnerArrayPos "+res);
        return res;
    }
    /**
     * The name is read in two steps: configFotoSpielerName wins when present; otherwise player 2
     * falls back to the name passed in the intent, and the other players fall back to
     * configSpielerName or "...". The stored voice defaults to the code for the player number and
     * then moves the spinner, which fires the listener.
     */
    private void readSettings() {
        AppLog.debug("readini spielerdetail");
        SharedPreferences settingsGet = this.getSharedPreferences(settingsName, MODE_PRIVATE);

        this.photoCode=settingsGet.getString("SpielerFotoSharedCode"+playerNr, "");

        this.playerName = settingsGet.getString("configSpielerName"+playerNr, "...");

        String cfgSpielerName2Default = (playerNr==2) ? defaultName : playerName;

        this.playerName = settingsGet.getString("configFotoSpielerName"+playerNr, cfgSpielerName2Default);
        AppLog.debug("readini spielerdetail name "+playerName);

        this.voice=settingsGet.getInt("configSpielerStimme"+playerNr, SkatTypeTable.toSpielCode(playerNr));
        voiceSpinner.setSelection(getSpinnerPosition(this.voice));

    };

    /**
     * Returns 0 when no voice is stored for this player.
     */
    private int readSavedVoice() {
        SharedPreferences settingsGet = this.getSharedPreferences(settingsName, MODE_PRIVATE);
        return settingsGet.getInt("configSpielerStimme"+playerNr, 0);
    }
    /**
     * A stored photo code shows that photo; an empty one shows the default drawing for the given
     * player number.
     */
    private void showPlayerImage(ImageView photoView, int defaultSpielerNr) {
        if ( ! this.photoCode.equalsIgnoreCase("") ) {
            AppLog.debug("spielerdetail setSpielerImage");
            SprecherImages.setSpielerImage(photoView, this.photoCode);
        }
        else {// keine Spielerfoto => dann nehme ich Standardzeichnung/foto
            SprecherImages.setSprecherCharFoto(photoView, defaultSpielerNr);
        }
    }

    /**
     * The name is cleaned before saving: line breaks are removed and each pair of spaces becomes
     * one in a single pass, so four spaces become two. commit writes synchronously, so the values
     * are on disk before onPause continues.
     */
    private void saveSettings() {
        AppLog.debug("writeini spielerdetails");
        SharedPreferences settings = this.getSharedPreferences(settingsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();


        playerName = nameEdit.getText().toString();
        playerName = playerName.replaceAll("(\\r|\\n)", "");
        playerName = playerName.replaceAll("  ", " ");
        editor.putString("configFotoSpielerName"+playerNr, playerName);

        editor.putString("SpielerFotoSharedCode"+playerNr, photoCode);
        AppLog.debug("writeini spielerdetail name "+nameEdit.getText().toString() );
        this.voice=getSelectedVoice(voiceSpinner);
        editor.putInt("configSpielerStimme"+playerNr, this.voice);
        editor.commit();

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            // The chosen photo code is read from this activity's settings file under the gallery's
            // key, not from the returned intent, and is shown at once. It is stored with the other
            // settings in onPause.
            case 72:
                if (resultCode == RESULT_OK) {
                    String selectedCode;
                    SharedPreferences settingsGet = this.getSharedPreferences(settingsName, MODE_PRIVATE);
                    selectedCode= settingsGet.getString(FotoGalerieActivity.currentFotoCodeKey, "");

                    AppLog.debug("RESULT input "+selectedCode);
                    this.photoCode=selectedCode;
                    AppLog.debug("skoptions result setSpielerImage");
                    showPlayerImage(photoView, playerNr);
                }
                break;
            default:Toast.makeText(this, "unknown page requestCode: "+requestCode, Toast.LENGTH_SHORT).show(); break;
        } //switch requestCode
    } //onActivityResult

    public void onClickBack(View view) {
        initialSetup=true;
        finish();
    }
    public void onClickDummy(View view) {
    }
    public void onClickExit(View view) {
        initialSetup=true;
        finish();
    }
    /**
     * The gallery receives the current photo code and player number so it can mark the current
     * choice; its answer arrives under request code 72.
     */
    public void onClickFoto(View view) {
        Intent intent = new Intent(this, FotoGalerieActivity.class);
        intent.putExtra("SharedPreferencesName", "skatamStammtischFrei");
        intent.putExtra("selectedSpielerImage", this.photoCode);
        intent.putExtra("selectedSpielerNr", playerNr);
        AppLog.debug("FotoCode: "+this.photoCode);
        startActivityForResult(intent, 72);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spielerdetail);

        AppLog.debug("onCreate spielerdetail");
        nameEdit = findViewById(R.id.editText_spielername);
        photoView=findViewById(R.id.imageView_FotoSpieler);

        // A missing player number becomes 0, and a missing settings file name leaves settingsName
        // null.
        playerNr=getIntent().getIntExtra("selectedSpielerNr", 0);
        settingsName = getIntent().getStringExtra("ConfigSharedPreferencesName");

        defaultName =getIntent().getStringExtra("configSpielerName2");
        AppLog.debug("selectedSpielerNr "+playerNr);
        voiceSpinner = (Spinner) findViewById(R.id.spinnerStimme);
        initialSetup=true;

        // The listener plays the voice sample named after the code, for example "s3spielea_1" for
        // voice 3, but only when SkatTypeTable.enabled is set.
        voiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView parent, View v, int position, long id) {
                int savedVoice=readSavedVoice();
                voice=getSelectedVoice(voiceSpinner);

                AppLog.debug("Spinner onSelect Stimme: "+ voice);
                // the first selection event comes from setting up the spinner and plays no sound
                if (initialSetup) {
                    initialSetup=false;
                }
                else {
                    if (SkatTypeTable.enabled) {
                        playSoundResource("s"+voice+"spielea_1");
                    }
                }
            }
            public void onNothingSelected(AdapterView parent) { } // Do nothing.
        });


        // The listener is registered before readSettings sets the spinner position, so the
        // resulting selection event is the one muted by initialSetup.
        readSettings();
        // This always shows the default drawing at start, even when a photo code is stored; a
        // chosen photo appears only after the gallery returns.
        SprecherImages.setSprecherCharFoto(photoView, playerNr);
        nameEdit.setText(playerName);
    }

    @Override
    protected void onPause() {
        Log.d( "Debug", "onPause Einstellungen" );
        saveSettings();

        // The player is static and shared by all instances, so it is released here and set to null
        // before a later playSoundResource call creates a new one.
        if (soundPlayer!=null) {
            soundPlayer.release();
            soundPlayer = null;
        }

        super.onPause();
    }


}
