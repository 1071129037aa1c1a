/*
 * Shows a result dialog filled from the launching intent: a title, a text, a points line on a red,
 * green or test-game blue background, and a speaker photo picked by player number. onCreate stores
 * the sound flags and display factor in static fields, checks for a tall portrait screen, inflates
 * the layout and lets setupLayout size and fill the views. Closing returns result 0 for the main
 * button, 77 for the mail button and 80 when setup throws.
 */
package de.drararia.skatamstammtischlib;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.skat.AppLog;
import app.skat.SprecherImages;
import skat.am.stammtisch.frei.R;

public class skdialogActivity extends androidx.appcompat.app.AppCompatActivity {

	private MediaPlayer soundplayer;
	private static boolean soundEnabled;
	private static boolean buttonSoundEnabled;
	private static double displayHeight;
	private static double displayFactor;
	private static TextView mTitle;
	private static TextView mItems;
	private static TextView mPunkte;
	private static TextView mDummyTop;
	private static LinearLayout mLinearLayoutKIEMail;
	private static LinearLayout mLinearLayoutMain;
	private static LinearLayout mLinearLayoutDummyHochkant;
	private static ImageView mPhoto;

	/**
	 * Releases any earlier player first, so only one instance is held; a failure to create or
	 * start it is only logged.
	 */
	private void playButtonSound() {
		try {
			releasePlayer();

			soundplayer = MediaPlayer.create(this, R.raw.button);
			soundplayer.start();
		} catch (Exception e) {
			AppLog.error("Spielwahl: W8Sound Tech1 Exception Datei: button e: "
					+ e.toString());
		}

	}

	/**
	 * Expects onCreate to have set displayFactor already. The photo is scaled by 90 percent of it,
	 * so a layout height of 200 px with factor 1.0 becomes round(200 * 0.9) = 180, and a missing
	 * factor extra (0) gives size 0.
	 */
	private void setupLayout(boolean isHochformat500) {
		AppLog.debug("skdialogActivity isHochformat500 " + isHochformat500);

		try {

			String ZeilenUmbruch = System.getProperty("line.separator");

			mTitle = findViewById(R.id.textView_skdialog_title);
			mItems = findViewById(R.id.textView_skdialog_items);
			mPunkte = findViewById(R.id.textView_skdialog_TextColor);
			mDummyTop = findViewById(R.id.textViewDummyTopSpace);

			mPhoto = findViewById(R.id.imageView_skdialog_Foto);
			
			int Heightpx = mPhoto.getLayoutParams().height;
			int Widthpx = mPhoto.getLayoutParams().width;

			mPhoto.getLayoutParams().height = (int) Math.round(Heightpx
					* (displayFactor * 0.9));
			mPhoto.getLayoutParams().width = (int) Math.round(Widthpx
					* (displayFactor * 0.9));

			mLinearLayoutKIEMail = findViewById(R.id.layoutKIEMail);
			mLinearLayoutMain = findViewById(R.id.linearLayoutMain);
			
			AppLog.debug("skdialogActivity create3");

			// Must be read before the portrait check below, which divides it by the vertical dpi.
			displayHeight = getIntent().getDoubleExtra("DisplayHeight", 0);

			@SuppressWarnings("unused")
			int iPunkteAbzug = getIntent().getIntExtra("nextstep", 0);
			mTitle.setText(getIntent().getStringExtra("title"));
			mItems.setText(getIntent().getStringExtra("text"));
			mPunkte.setText(getIntent().getStringExtra("textColor"));
			boolean bTestspiel = getIntent().getBooleanExtra("bTestspiel", false);
			
			boolean bKISpielKommentarEnabled = getIntent()
					.getBooleanExtra("configKISpielkommentarButtonAnzeige",
							false);			
			AppLog.setVisible(mLinearLayoutKIEMail,bKISpielKommentarEnabled);
			
			AppLog.debug("skdialogActivity create4");

			boolean bHochkant = false;
			double displayHeightinches = displayHeight
					/ getResources().getDisplayMetrics().ydpi;
			try {
				AppLog.debug("linearLayoutMain Height "
						+ mLinearLayoutMain.getLayoutParams().height + " real " + displayHeightinches);
				AppLog.debug("linearLayoutMain DPI y: "
						+ getResources().getDisplayMetrics().ydpi + " x: "
						+ getResources().getDisplayMetrics().xdpi);
				
				// Only a tall portrait screen over 4 inches gets the top spacer, at 5 percent of
				// the display height. For example, 2000 px at 400 dpi is 5.0 inches, giving a 100
				// px spacer; otherwise the spacer collapses to 0.
				bHochkant = isHochformat500 & displayHeightinches>4;
				
				if (bHochkant) {
					mDummyTop.getLayoutParams().height = (int) (0.05f * displayHeight);
				}else{
					mDummyTop.getLayoutParams().height = 0;
				}

				AppLog.debug("skdialogActivity create5");
				
				// A test game replaces the points text with a fixed no-score notice and shows the
				// original text in parentheses on the next line. Otherwise the red extra, true by
				// default, chooses red over green.
				if (bTestspiel) {
					mPunkte.setBackgroundResource(R.color.testspiel_darkblue);
					String colorDummy = getIntent().getStringExtra("textColor");
					mPunkte.setText("Wiederholung ohne Wertung!" + ZeilenUmbruch
							+ "(" + colorDummy + ")");

				} else {
					if (getIntent().getBooleanExtra("red", true))
						mPunkte.setBackgroundResource(R.color.verlohren_red);
					else
						mPunkte.setBackgroundResource(R.color.gewonnen_green);
				}

				AppLog.debug("skdialogActivity create6");
			
				int personNumber = getIntent().getIntExtra("spieler", 1);

				SprecherImages.setSprecherCharFoto(mPhoto, personNumber);

			} catch (Exception e) {
				// Any failure while reading extras or sizing views ends the dialog with result 80
				// rather than showing a half-filled layout.
				setResult(80);
				finish();
			}

		} catch (Exception e1) {
			setResult(80);
			finish();
		}
	}

	/**
	 * Stops only a playing player, then resets, releases and nulls it so the next sound or
	 * onDestroy sees no stale instance; errors are logged and swallowed.
	 */
	private void releasePlayer() {
		try {
			if (soundplayer != null) {

				if (soundplayer.isPlaying()) {
					soundplayer.stop();
				}

				soundplayer.reset();
				soundplayer.release();
				soundplayer = null;
			}
		} catch (Exception e) {
			AppLog.error("***** stop MediaPlayer exception: " + e.toString());
		}
	}

	public void playSoundIfEnabled() {
		// Both the general sound flag and the button-sound flag must be set.
		if (soundEnabled & buttonSoundEnabled) {
			playButtonSound();
			AppLog.debug("Tech1");
		}
	}

	public void onClickAll(View view) {
		playSoundIfEnabled();
		setResult(0);
		finish();
	}
	public void onClickMail(View view) {
		playSoundIfEnabled();
		setResult(77);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.debug("skdialogActivity create1");

		soundEnabled = getIntent().getBooleanExtra("configSound", false);
		buttonSoundEnabled = getIntent().getBooleanExtra("configMitButtonSound", false);
		displayFactor = getIntent().getDoubleExtra("DisplayFaktor", 0);

		Display display = getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		// A tall portrait screen is one more than 500 px high and higher than wide, measured in
		// raw pixels.
		boolean isHochformat500 = height > 500 && height > width;

		setContentView(R.layout.skdialog);
		AppLog.debug("skdialogActivity create2");

		setupLayout(isHochformat500);

		// The filler layout is looked up only on this path: it shows on a portrait screen of 500
		// px or less and hides in landscape.
		if (!isHochformat500) {

			mLinearLayoutDummyHochkant = findViewById(R.id.linearLayoutDummyHochkant);
			mLinearLayoutDummyHochkant.setVisibility((display.getHeight() > display.getWidth()) ? View.VISIBLE : View.GONE);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.skmenu_berechnungsfenster, menu);

		return true;
	}

	@Override
	public void onDestroy() {
		AppLog.debug("onDestroy start");
		super.onDestroy();

		releasePlayer();
		AppLog.debug("onDestroy end");
	}
}
