/*
 * Offers a test page that shows a system-info string from the intent, toasts the display size on
 * request and plays one of three raw sounds chosen by a button tag. It closes with a result code
 * that is either fixed or taken from the tapped button's tag. Outcomes of a child activity started
 * with request code 7099 are reported through short toasts.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import skat.am.stammtisch.frei.R;

public class sktestpageActivity extends androidx.appcompat.app.AppCompatActivity {

	private static Button createBtn;
	private static Button displayInfoBtn;
	private static Button seconddBtn;
	private static Button thirdBtn;

	private static TextView errorText;
	private static TextView sysInfoText;

	private static MediaPlayer soundplayer;

	public static int[] freeCards = new int[9];

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 7099:
			// On result 1, the child's int array under freieKarten must hold at least three
			// entries, because the first three are toasted one by one.
			if (resultCode == 1) {
				Bundle extrasTemp = data.getExtras();
				int[] cards = extrasTemp.getIntArray("freieKarten");

				String info;

				info = "Cards[" + 0 + "] " + cards[0];
				Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
				info = "Cards[" + 1 + "] " + cards[1];
				Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
				info = "Cards[" + 2 + "] " + cards[2];
				Toast.makeText(this, info, Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(this, "spielgenerator resultCode: " + resultCode, Toast.LENGTH_SHORT)
						.show();
			}

			break;
		default:
			Toast.makeText(this, "unknown page requestCode: " + requestCode,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sktestpage);

		createBtn = findViewById(R.id.button_sktestpage_create);

		displayInfoBtn = findViewById(R.id.button_sktestpage_1);

		seconddBtn = findViewById(R.id.button_sktestpage_2);

		thirdBtn = findViewById(R.id.button_sktestpage_3);

		errorText = findViewById(R.id.textView_errormessage);

		sysInfoText = findViewById(R.id.textViewSysInfo);

		sysInfoText.setText(getIntent().getStringExtra("sysInfo"));

		displayInfoBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				Display display = getWindowManager().getDefaultDisplay();

				display.getOrientation();

				int width = display.getWidth();
				int height = display.getHeight();

				Toast.makeText(sktestpageActivity.this,
						"width " + width + " height " + height, Toast.LENGTH_SHORT).show();
			}

		});
	}

	public void onClickSound(View view) {
		String AnzeigeText = "";
		int resID = 0;
		// The button tag must be a whole number; 1 to 3 pick a sound resource name, and any other
		// value picks none.
		int songcounter = Integer.parseInt(view.getTag().toString());

		switch (songcounter) {
		case 3:
			AnzeigeText = "s1spiele_wav";
			break;
		case 2:
			AnzeigeText = "s1spiele_id3v2";
			break;
		case 1:
			AnzeigeText = "s1spiele_id3v1";
			break;

		default:
			break;
		}

		// Resolves the name to a raw resource id at run time; getIdentifier returns 0 when nothing
		// matches, so nothing plays.
		resID = getResources().getIdentifier(AnzeigeText, "raw",
				getPackageName());
		if (resID != 0) {
			try {
				// A failure to create or start the player is shown in the error text view instead
				// of being logged.
				soundplayer = MediaPlayer.create(getBaseContext(), resID);
				soundplayer.start();
			} catch (Exception e) {
				errorText.setText(e.getMessage());
			}

		}

	}

	public void onClickSoundReset(View view) {
		if (soundplayer != null) {
			soundplayer.release();
		}

	}

	public void onClickSysInfo(View view) {

	}

	public void onClickMail(View view) {
		setResult(40007);
		finish();
	}

	public void onTestSpielButtonClick(View view) {
		// The tag is parsed as an int and returned unchanged as the result code, so each test
		// button carries its own code in its tag; a non-numeric tag throws.
		int CallResult = Integer.parseInt(view.getTag().toString());
		setResult(CallResult);
		finish();

	}

}
