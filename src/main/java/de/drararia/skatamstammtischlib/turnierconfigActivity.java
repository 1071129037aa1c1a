/*
 * Lets the user choose a series length of 3, 18, 36 or 72 games and start either a normal series
 * or a Dauerramsch. onCreate reads the current series state from the intent and preselects the
 * previous length. startSeries then either returns at once or first asks through Dialog_Ok with
 * request code 3003. Confirming stores the Ramsch choice in MainSkatActivity.isDauerramsch and
 * returns the chosen game count as the result code.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import app.skat.AppLog;
import skat.am.stammtisch.frei.R;

public class turnierconfigActivity extends androidx.appcompat.app.AppCompatActivity {

	private MediaPlayer soundPlayer;

	private RadioButton mRadio3SpieleBtn;
	private RadioButton mRadio18SpieleBtn;
	private RadioButton mRadio36SpieleBtn;
	private RadioButton mRadio72SpieleBtn;

	private static boolean soundEnabled;
	private static boolean seriesEnded;
	private static boolean noSeriesStarted;
	private static boolean ramschMode;

	private static LinearLayout backLayout;

	private static int  runningSeriesCount;
	private static int tournamentLength;
	/**
	 * Game count taken from the tapped radio tag and later returned as the result code.
	 */
	int selectedCount;
	int oldSeriesCount;

	private static Double displayFactor;

	private void playButtonSound() {
		try {
			releasePlayer();

			soundPlayer = MediaPlayer.create(this, R.raw.button);
			soundPlayer.start();
		} catch (Exception e) {
			AppLog.error("Spielwahl: W8Sound Tech1 Exception Datei: button e: "
					+ e.toString());
		}

	}

	/**
	 * ramschMode is static and stays set until returnResult copies it, so the dialog answer
	 * handled in onActivityResult uses the choice made here.
	 */
	private void askConfirmation(String title, String text, boolean ramsch) {
		ramschMode = ramsch;
		startOkDialog(title, text, "Ja", "Nein", 3003);
	}

	private void startOkDialog(String title, String text, String button1text,
			String button2text, int requestCode) {

		Intent intent = new Intent(this, Dialog_Ok.class);
		intent.putExtra("DisplayFaktor", displayFactor);
		intent.putExtra("Title", title);
		intent.putExtra("Text", text);
		intent.putExtra("Button1Text", button1text);
		intent.putExtra("Button2Text", button2text);

		startActivityForResult(intent, requestCode);
	}

	private void returnResult() {
		MainSkatActivity.isDauerramsch = ramschMode;
		setResult(selectedCount);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 3000:
			// nicht genutzt
			break;
		case 3003:
			// Only answer 1 from the dialog starts the series; any other answer leaves this page
			// open with its current choice.
			if (resultCode == 1) {
				returnResult();
			}

			break;
		default:
			Toast.makeText(this, "unknown page requestCode: " + requestCode,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void playSoundIfEnabled() {
		if (soundEnabled) {
			playButtonSound();
			AppLog.debug("Tech1");
		}

	}

	public void onClickNeu(View view) {

		startSeries(false);

	}

	public void onClickNeuRamsch(View view) {

		startSeries(true);

	}

	public void startSeries(boolean ramsch) {

		ramschMode = ramsch;
		playSoundIfEnabled();

		String nachfrage = (ramschMode ? "Dauerramsch" : "Neue Serie");
		String anzahlen = " mit " + selectedCount + " Spielen starten.";

		String frageTemp = nachfrage + anzahlen;
		// Example: a Dauerramsch with 36 games while an 18-game series is running (count above 0,
		// not ended) asks: Dauerramsch mit 36 Spielen starten. Die laufende Serie (18 Spiele) wird
		// beendet.
		if ((!seriesEnded) & (runningSeriesCount > 0)) {
			frageTemp += " Die laufende Serie (" + oldSeriesCount + " Spiele)"
					+ " wird beendet.";
		}

		// A normal series starts without asking when no series is running
		if (!ramschMode && (seriesEnded || noSeriesStarted)) {
			returnResult();
		} else {
			// A Dauerramsch always goes through the confirmation, even when no series is running.
			askConfirmation(nachfrage, frageTemp, ramschMode);
		}
	}

	public void onClickBack(View view) {
		AppLog.debug("Turnierconfig onClickBack");
		playSoundIfEnabled();

		// This is the same value that onCreate treats as having no usable series length.
		setResult(18921);
		finish();
	}

	public void onClickRadio(View view) {
		playSoundIfEnabled();

		// The tag must be a whole number; its value is taken as is and not checked against the
		// four listed lengths.
		selectedCount = Integer.parseInt(view.getTag().toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation is read before the layout is inflated, so the landscape variant is chosen
		// when the screen is wider than tall.
		Display display = getWindowManager().getDefaultDisplay();

		boolean querformat = display.getWidth() > display.getHeight();

		super.onCreate(savedInstanceState);

		setContentView(querformat ? R.layout.turnierconfig_quer
				: R.layout.turnierconfig);

		displayFactor = getIntent().getDoubleExtra("DisplayFaktor", 1.0);
		soundEnabled = getIntent().getBooleanExtra("configSound", false);
		seriesEnded = getIntent().getBooleanExtra("isSerienEnde", false);
		noSeriesStarted = getIntent().getBooleanExtra("nochKeineSerieGestartet",
				false);
		tournamentLength = getIntent().getIntExtra("TurnierSpielDauer", 0);
		runningSeriesCount = getIntent().getIntExtra("TurnierTextCount", 0);

		backLayout = findViewById(R.id.LayoutZurueck);
		// The back option is hidden when there is no running series to return to.
		if (seriesEnded | noSeriesStarted) {
			backLayout.setVisibility(View.GONE);
		}

		mRadio3SpieleBtn = findViewById(R.id.radio_3);
		mRadio18SpieleBtn = findViewById(R.id.radio_18);
		mRadio36SpieleBtn = findViewById(R.id.radio_36);
		mRadio72SpieleBtn = findViewById(R.id.radio_72);

		oldSeriesCount = tournamentLength;
		AppLog.debug("Turnier RadioSpieleCount_alteSerie: " + oldSeriesCount);
		// 18921 or 0: no usable length given, default to 18 games
		oldSeriesCount = (tournamentLength == 18921)
				| (tournamentLength == 0) ? 18 : oldSeriesCount;
		AppLog.debug("Turnier RadioSpieleCount_alteSerie: " + oldSeriesCount);

		// The previous length preselects the matching radio button; a length other than 3, 18, 36
		// or 72 leaves all four unchecked, while selectedCount still keeps it.
		selectedCount = oldSeriesCount;
		mRadio3SpieleBtn.setChecked(selectedCount == 3);
		mRadio18SpieleBtn.setChecked(selectedCount == 18);
		mRadio36SpieleBtn.setChecked(selectedCount == 36);
		mRadio72SpieleBtn.setChecked(selectedCount == 72);
	}

	@Override
	public void onDestroy() {
		AppLog.debug("onDestroy start");
		super.onDestroy();

		releasePlayer();

		AppLog.debug("onDestroy end");
	}

	/**
	 * Stops only a playing player, then resets, releases and nulls it; errors are logged and
	 * swallowed.
	 */
	private void releasePlayer() {
		try {
			if (soundPlayer != null) {

				if (soundPlayer.isPlaying()) {
					soundPlayer.stop();
				}

				soundPlayer.reset();
				soundPlayer.release();
				soundPlayer = null;
			}
		} catch (Exception e) {
			AppLog.error("***** stop MediaPlayer exception: " + e.toString());
		}
	}
}
