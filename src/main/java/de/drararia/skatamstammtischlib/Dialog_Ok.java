/*
 * Shows a title, a message and one or two buttons whose texts come from the launching Intent's
 * extras, then ends with a result code naming the button pressed. onCreate looks up the views,
 * fills them in and hides the second button when its label is empty. It then calls scaleButtons,
 * which resizes both button images by the "DisplayFaktor" extra. The caller reads result 1 or 2
 * for the buttons and 0 for the device back key.
 */
package de.drararia.skatamstammtischlib;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.skat.AppLog;

import skat.am.stammtisch.frei.R;

public class Dialog_Ok extends AppCompatActivity {

    private static TextView textTitle;
    private static TextView textContent;

    private static TextView button1Text;
    private static TextView button2Text;

    private static ImageView imageButton1;
    private static ImageView imageButton2;

    private static LinearLayout button2Layout;

    /**
     * Multiplier for the button image sizes, read from the "DisplayFaktor" extra in each onCreate.
     */
    private static double displayFactor;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ok);
		AppLog.log("onCreate dialog_ok");

        textTitle = (TextView) findViewById(R.id.textTitle);
        textContent = (TextView) findViewById(R.id.textContent);

        button1Text = (TextView) findViewById(R.id.button1Text);
        button2Text = (TextView) findViewById(R.id.button2Text);

        button2Layout = (LinearLayout) findViewById(R.id.button2Layout);

        // Faktor für Skalierung Layout
	    displayFactor = getIntent().getDoubleExtra("DisplayFaktor", 0.0);

	    // The caller must supply all four extras; Button2Text is compared below to decide whether
	    // the second button is shown.
	    String title = getIntent().getStringExtra("Title");
	    String text = getIntent().getStringExtra("Text");
	    String button1String = getIntent().getStringExtra("Button1Text");
	    String button2String = getIntent().getStringExtra("Button2Text");

        textTitle.setText(title);
        textContent.setText(text);

	    button1Text.setText(button1String);
	    button2Text.setText(button2String);

	    // An empty second label hides the whole second button layout with GONE, so it takes no
	    // space; any other text makes it visible.
	    if(button2String.equalsIgnoreCase("")) {
            button2Layout.setVisibility(View.GONE);
        }
        else {
            button2Layout.setVisibility(View.VISIBLE);
        }

	    // Runs after the extras are read, because it needs displayFactor.
	    scaleButtons();

	}			// Ende OnCreate

    // ........................................................................................

    @Override
    public void onBackPressed() {
        AppLog.log("DialogOk Handy zurück Taste");
        // Result 0 keeps the back key apart from the two button results 1 and 2.
        setResult(0);
        finish();
        finish();
    }

    // ........................................................................................

    public void onClickButton1(View view) {

        AppLog.log("DialogOk Button1");

        // Result code 1 tells the caller the first button was chosen.
        int ergebnis = 1;

        setResult(ergebnis);
        finish();

    }
    // ........................................................................................

    public void onClickButton2(View view) {

        AppLog.log("DialogOk Button2");

        // Result code 2 tells the caller the second button was chosen.
        int ergebnis = 2;

        setResult(ergebnis);
        finish();

    }

    // ........................................................................................

    private void scaleButtons() {

		// Layout auf andere Display Size/Dpi umrechnen

		double faktor = displayFactor;

		imageButton1 = (ImageView) findViewById(R.id.imageButton1);
        imageButton2 = (ImageView) findViewById(R.id.imageButton2);

		// Maße von Button 1 als Ausgangsbasis für beide Buttons nehmen
		int buttonhoehe = imageButton1.getLayoutParams().height;
		int buttonbreite = imageButton1.getLayoutParams().width;

		// Math.round rounds to the nearest pixel before the cast to int.
		imageButton1.getLayoutParams().height = (int) Math.round(buttonhoehe * faktor);
		imageButton1.getLayoutParams().width = (int) Math.round(buttonbreite * faktor);

        imageButton2.getLayoutParams().height = (int) Math.round(buttonhoehe * faktor);
        imageButton2.getLayoutParams().width = (int) Math.round(buttonbreite * faktor);

    }

    // ---------------------------------------------------------------------------------------

}
