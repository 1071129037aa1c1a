/*
 * Shows the start and news page. onCreate stores the sound and free-ad flags from the intent in
 * static fields, puts the installed version name into the title and hides the premium section.
 * Each button first plays the click sound when both sound flags are set, then composes a feedback
 * mail, opens the store page for this package or simply closes; the page finishes in every one of
 * these cases.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.skat.AppLog;
import skat.am.stammtisch.frei.R;

public class startseiteActivity extends androidx.appcompat.app.AppCompatActivity {

	private MediaPlayer soundPlayer;

	private static boolean soundEnabled;
	private static boolean buttonSoundEnabled;
	private static boolean freeAdMode;

	private static LinearLayout premiumLayout;
	private static TextView versionTitleView;
	private static String appVersion;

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
	 * Keeps at most one player: stops a playing one, then resets, releases and nulls it; called
	 * before each new click sound and from onDestroy.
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

	private void sendFeedbackMail() {
		String zeilenUmbruch = System.getProperty("line.separator");

		// The subject joins the app name, Free only in free-ad mode, and the version, so free mode
		// with the fallback version reads Skat am Stammtisch Free Kommentar 0.3.
		String subject = "Skat am Stammtisch" + (freeAdMode ? " Free" : "")
				+ " Kommentar " + appVersion;

		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, "");
			intent.setData(Uri.parse("mailto:feedback@cardgame.example"));

			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "Email nicht möglich.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void playSoundIfEnabled() {
		if (soundEnabled & buttonSoundEnabled) {
			playButtonSound();
			AppLog.debug("Tech1");
		}

	}

	public void onClickMail(View view) {
		playSoundIfEnabled();

		sendFeedbackMail();
		finish();
	}

	public void onClickButtonClose(View view) {
		playSoundIfEnabled();

		finish();
	}

	public void onClickMarket(View view) {
		playSoundIfEnabled();

		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id="
						+ getPackageName()));
		startActivity(marketIntent);

		finish();
	}

	public void onClickAll(View view) {
		playSoundIfEnabled();

		finish();
	}

	public void onClickTuch(View view) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.startseiteactivity);

		premiumLayout = findViewById(R.id.LayoutPremiumInAppWerbefrei);
		soundEnabled = getIntent().getBooleanExtra("configSound", false);
		buttonSoundEnabled = getIntent().getBooleanExtra("configMitButtonSound", false);

		freeAdMode = getIntent().getBooleanExtra("isFreeAdMode", false);

		versionTitleView = findViewById(R.id.tvNeuVersionTitle);

		// 0.3 remains only when the package lookup throws; the exception is ignored so the title
		// still shows a version.
		appVersion = "0.3";
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception ignored) {
		}
		versionTitleView.setText("Was ist neu in Version " + appVersion + "?");

		
		premiumLayout.setVisibility(View.GONE);

	}

	@Override
	public void onDestroy() {
		AppLog.debug("onDestroy start");
		super.onDestroy();

		releasePlayer();
		AppLog.debug("onDestroy end");
	}
}
