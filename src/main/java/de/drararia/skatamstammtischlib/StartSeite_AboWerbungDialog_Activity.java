/*
 * Shows the choice between a paid plan and ads, together with privacy links and an optional
 * feedback action, and reports the choice to the caller as a result code. onCreate sets a
 * side-by-side or stacked layout from the screen shape and puts the app version into two texts. It
 * also reads two intent flags into static fields. Those flags decide whether back may close the
 * dialog, which code the ads button returns and whether the feedback text shows.
 */
package de.drararia.skatamstammtischlib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.skat.AppLog;
import skat.am.stammtisch.frei.R;

//Dialog zum auswählen Abo oder Werbung
public class StartSeite_AboWerbungDialog_Activity extends AppCompatActivity {

    TextView welcomeText, alternativeText, dummyEndText, feedbackMailText;
    LinearLayout layoutMain;
    LinearLayout separatorLandscape, separatorPortrait;
    /**
     * Both flags are set from the intent in onCreate and read by the back handler and the button
     * handlers.
     */
    private static boolean isLoadError, isSettingsCall;

    @SuppressWarnings("SameParameterValue")
    private void showError(String errorMessage, int messageID){
        AppLog.logError("error exception fehlerausgabe errormail " + " errortext " + errorMessage + " errornr " + messageID);
    }

    private void openUrl(String url){
        try {
            // If no app can open the address, the exception is caught and logged with number 45,
            // and the dialog stays open.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (Exception e){
            showError(e.toString(), 45);
        }
    }

    @Override public void onBackPressed() {
        // Back is ignored unless the dialog came from the settings, so otherwise it can only close
        // through a button that sets a result.
        if (isSettingsCall) {super.onBackPressed();}
    }

    //Button Abo
    public void onClickButtonAboAuswahl(View view) {
        // Result 11 marks the paid-plan choice.
        setResult(11);
        finish();
    }

    public void onClickButtonGooglePrivacy(View view) {
        openUrl("https://policies.google.com/privacy?hl=de");
    }

    public void onClickButtonPartnerPrivacy(View view) {
        openUrl("https://policies.google.com/technologies/partner-sites");
    }

    public void onClickButtonDraraRiaPrivacy(View view) {
        openUrl("https://www.cardgames.example/datenschutz-apps.html");
    }

    //Button Werbung genutzt
    public void onClickButtonWerbung(View view) {
        int result;
        // The ads button returns 9 when there was a load error or the settings call opened the
        // dialog, and 10 otherwise.
        if (isLoadError || isSettingsCall) {
            result = 9;
            AppLog.logInfo("showConsensForm result " + result + " isLoadError: " +  isLoadError);
        } else {
            result = 10;
            AppLog.logInfo("showConsensForm result " + result);
        }

        setResult(result);
        finish();
    }

    //Button Feedback Mail bzw. Problem melden
    public void onClickFeedbackEmail(View view) {
        // Result 12 asks the caller for the feedback mail.
        setResult(12);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startseite_abowerbungdialog);

        layoutMain = (LinearLayout) findViewById(R.id.layout_HochQuer);
        separatorLandscape = (LinearLayout) findViewById(R.id.trenner_quer);
        separatorPortrait = (LinearLayout) findViewById(R.id.trenner_hoch);

        //Prüfen die Orientierung:
        Boolean isLandscape = false;
        Display display = getWindowManager().getDefaultDisplay();
        // A square screen counts as portrait, since width must be strictly greater than height.
        if(display.getWidth() > display.getHeight()){
            isLandscape = true;
        }

        // The content sits side by side in landscape and stacks in portrait.
        int orientation = LinearLayout.VERTICAL;
        if (isLandscape) orientation = LinearLayout.HORIZONTAL;
        layoutMain.setOrientation(orientation);

        // Exactly one separator shows.
        int separatorQuer = View.VISIBLE;
        if (isLandscape) separatorQuer = View.GONE;
        separatorLandscape.setVisibility(separatorQuer);

        int separatorHoch = View.GONE;
        if (isLandscape) separatorHoch = View.VISIBLE;
        separatorPortrait.setVisibility(separatorHoch);

        dummyEndText = findViewById(R.id.textViewDummyEnde);
        welcomeText = findViewById(R.id.text_willkommen);
        alternativeText = findViewById(R.id.text_alternativ);
        feedbackMailText = findViewById(R.id.text_feedbackmail);

        String appVersion = AppLog.getAppVersion(getApplicationContext());
        // The layout texts serve as format patterns, and the app version goes into their
        // placeholder.
        alternativeText.setText(String.format(alternativeText.getText().toString(), appVersion));
        welcomeText.setText(String.format(welcomeText.getText().toString(), appVersion));

        isLoadError = getIntent().getBooleanExtra("isLoadError", false);
        isSettingsCall = getIntent().getBooleanExtra("isEinstellungen", false);
        // The feedback text shows in the same cases in which the ads button returns 9.
        feedbackMailText.setVisibility(isLoadError||isSettingsCall ? View.VISIBLE : View.GONE);
    }
}
