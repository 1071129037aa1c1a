/*
 * Shows an affiliate ad screen that the user can leave only after a short wait. onCreate reads the
 * launching intent's extras, looks up the views into static fields, creates an AffiliateAds helper
 * and calls initAd. initAd lets the helper fill the views and then starts a countdown that keeps
 * the close button disabled until it ends. onStop cancels that countdown and onRestart resumes it
 * from the seconds left. The screen finishes with result 0 when closed and 1 after the ad link is
 * opened, and the back key does nothing.
 */
package de.drararia.skatamstammtischlib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import skat.am.stammtisch.frei.R;
import app.skat.AppLog;

public class AffiliateInterActivity extends AppCompatActivity {

    /**
     * These view references are reassigned on every onCreate, and the countdown callbacks reach
     * the close button through closeButton.
     */
    private static Button closeButton;
    private static Button shopButton;
    private static LinearLayout centerLayout;
    private static LinearLayout switchLayout;
    private static TextView titleView;
    private static TextView affilTextView;
    private static TextView amazonNoticeView;
    private static ImageView affilImageView;

    private AffiliateAds adHelper;

    /**
     * Set to 3 in onCreate and lowered on each tick, so it always holds the seconds still to wait
     * and onRestart can resume from it.
     */
    int remainingSeconds;
    boolean isOnline ;
    boolean isStartRunde;

    boolean showAmazonNotice;

    CountDownTimer closeCountdown;

    String configPrefsName;

    // ----------------------------------------------------------------------------------------------
    private void openUrl(String url) {
        // Any exception from startActivity, for example when no app can handle the view intent, is
        // swallowed, so onClickAd still sets its result and finishes.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }

    /**
     * With smaller set, the message text is cut to 10sp; the message view is looked up only after
     * show(), when the dialog's views exist.
     */
    private void showInfoDialog(String title, String message, boolean smaller) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();

        if(smaller){
            TextView msgView = (TextView) dialog.findViewById(android.R.id.message);
            msgView.setTextSize(10.0f);
        }
    }
    // ----------------------------------------------------------------------------------------------
    private void  startCloseCountdown(){

        // A countdown cancelled in onStop was already dropped there, so this only replaces the
        // reference with the new timer.
        closeCountdown = null;

        int secs               = remainingSeconds;
        // The timer length is the int product of the seconds and 1000, so the starting value of 3
        // gives 3000 ms with ticks one second apart.
        long millisInFuture    = secs*1000;
        long countDownInterval = 1*1000;    // 1*1000 = 1,000 milliseconds or 1 second.


        // The timer is kept in closeCountdown so onStop can cancel it.
        closeCountdown = new CountDownTimer(millisInFuture, countDownInterval)
        {
            // This is called every interval. (Every second)
            @Override
            public void onTick(long l_millisUntilFinished)
            {
                // The label is set before the count is lowered, so a fresh run shows (3), then
                // (2), and so on.
                closeButton.setText("(" + remainingSeconds +")");

                remainingSeconds--;
            }

            // This is called after the countdown finishes.
            @Override
            public void onFinish(){

                // Only when the timer runs out does the button get the (x) label and become
                // clickable.
                AppLog.info("x-button anzeigen");

                closeButton.setText("(x)");
                closeButton.setEnabled(true);

            }

        }.start(); // Don't forget to start it!


    }
    // ----------------------------------------------------------------------------------------------

    @Override
    protected void onStop(){

        // Cancelling here keeps the timer from ticking while the screen is not visible; any
        // exception from cancel is ignored so super.onStop still runs.
        try{
            if(closeCountdown!=null){
                closeCountdown.cancel();
                closeCountdown = null;
            }
        }
        catch(Exception ex){
        }

        super.onStop();


    }

    @Override
    protected void onRestart(){

        // If the countdown had already finished and enabled the button, no new timer is started.
        super.onRestart();

        // The countdown cancelled in onStop goes on from the seconds that were left.
        if(!closeButton.isEnabled()){
            startCloseCountdown();
        }

    }

    // ----------------------------------------------------------------------------------------------

    private void  initAd(){

        // The helper fills the title, text, image, center layout and shop button before the
        // countdown starts.
        adHelper.showShopAd(isOnline, isStartRunde, titleView, affilTextView, affilImageView, centerLayout, shopButton );

        startCloseCountdown();

    }

    // ----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppLog.info("onCreate AffiliateInterActivity");

        setContentView(R.layout.affiliateinter);

        // Landscape is decided by comparing the display's pixel width and height, e.g. 1920 by
        // 1080 counts as landscape.
        Boolean isLandscape = false;

        Display display = getWindowManager().getDefaultDisplay();
        Double displayWidth = (double) display.getWidth();
        Double displayHeight = (double) display.getHeight();

        if (displayWidth > displayHeight) {
            isLandscape = true;
        }

        centerLayout   = (LinearLayout) findViewById(R.id.LinearLayoutCenter);
        switchLayout   = (LinearLayout) findViewById(R.id.LinearLayoutSwitch);
        shopButton     = (Button) findViewById(R.id.ButtonShop);
        closeButton    = (Button) findViewById(R.id.ButtonClose);

        titleView = (TextView)findViewById(R.id.TextViewTitel);
        affilTextView  = (TextView)findViewById(R.id.TextViewAffil);
        amazonNoticeView = (TextView)findViewById(R.id.TextAmazonHinweis);
        affilImageView = (ImageView)findViewById(R.id.ImageViewAffil);

        // The close button starts disabled with a 3-second wait, and both must be set before
        // initAd starts the countdown.
        closeButton.setEnabled(false);
        remainingSeconds=3;

        // -------------------------------------------------------------------------------
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        isStartRunde = getIntent().getBooleanExtra("isStartRunde", false);
        // This preferences name can be null when the extra is missing; it is passed on unchanged
        // to the helper.
        configPrefsName = getIntent().getStringExtra("ConfigSharedPreferencesName");
        showAmazonNotice = getIntent().getBooleanExtra("InterAmazonHinweis", false);

        // -------------------------------------------------------------------------------

        adHelper = new AffiliateAds();
        // The helper must be initialized here, before initAd asks it to show the ad.
        adHelper.initialize(this, configPrefsName);

        // -------------------------------------------------------------------------------
        AppLog.info("isInterAmazonHinweis " + showAmazonNotice);

        // The notice is shown only when the InterAmazonHinweis extra is true; GONE also frees its
        // space in the layout.
        amazonNoticeView.setVisibility(showAmazonNotice ? View.VISIBLE : View.GONE  );

        int switchLayoutOrientation;
        // In landscape the switch layout lines its children up side by side, otherwise it stacks
        // them, e.g. 1920 by 1080 gives HORIZONTAL.
        if(isLandscape){
            switchLayoutOrientation = LinearLayout.HORIZONTAL;
        }
        else{
            switchLayoutOrientation = LinearLayout.VERTICAL;
        }
        switchLayout.setOrientation(switchLayoutOrientation);

        // -------------------------------------------------------------------------------

        initAd();

    }
    // ----------------------------------------------------------------------------------------------
    public void onClickClose(View view) {

        // Result 0 tells the caller the screen was closed without opening the ad.
        setResult(0);
        finish();

    }
    // ----------------------------------------------------------------------------------------------
    public void onClickInfo(View view) {

        boolean smaller = true;
        // The value passed is !smaller, i.e. false, so the disclaimer keeps the dialog's default
        // text size.
        showInfoDialog("Info zur Werbung", adHelper.getDisclaimer( true  ), !smaller);

    }
    // ----------------------------------------------------------------------------------------------
    public void onClickAd(View view) {

        // The link comes from the helper, and the result 1 and finish follow whether or not a
        // browser could be opened.
        String url = adHelper.getAffiliateLink();

        openUrl(url);

        setResult(1);
        finish();

    }
    // ----------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {

        // Die Zurück-Taste wird ignoriert.

    }
    // ----------------------------------------------------------------------------------------------

}
