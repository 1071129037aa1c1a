/*
 * Drives the advert screen on Robolectric's paused main looper. The close button counts down from
 * 3 once a second and is enabled only at "(x)"; closing answers 0. The shop button and the picture
 * answer 1, and the shop opens the affiliate link in a view intent. Further checks: the countdown
 * holds while the screen is stopped, back and the info dialog leave the screen open, and the
 * notice text follows the notice extra.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AffiliateInterActivityTest {

    private static ActivityController<AffiliateInterActivity> open(boolean amazonNotice) {
        // An offline start-of-round screen; the preferences name and the notice flag are the other
        // inputs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AffiliateInterActivity.class)
                .putExtra("isOnline", false).putExtra("isStartRunde", true)
                .putExtra("ConfigSharedPreferencesName", "skatamStammtischFrei")
                .putExtra("InterAmazonHinweis", amazonNotice);
        return Robolectric.buildActivity(AffiliateInterActivity.class, intent).setup();
    }

    private static void waitSeconds(long seconds) {
        // Runs every delayed post due within the span; the countdown moves only through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void closeCountsDownThenClosesWith0AndTheAdvertAnswers1() throws Exception {
        Activity a = open(true).get();
        Button close = a.findViewById(R.id.ButtonClose);
        assertEquals("(3)", close.getText().toString());
        assertFalse(close.isEnabled());
        // One step per second: (3), (2), (1), then an enabled (x) after three seconds.
        waitSeconds(1);
        assertEquals("(2)", close.getText().toString());
        waitSeconds(1);
        assertEquals("(1)", close.getText().toString());
        assertFalse(close.isEnabled());
        waitSeconds(1);
        assertEquals("(x)", close.getText().toString());
        assertTrue(close.isEnabled());
        Pictures.save(a, "affiliateinter");
        close.performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, shadowOf(a).getResultCode());

        // A fresh screen, because the first one is finishing.
        a = open(true).get();
        a.findViewById(R.id.ButtonShop).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // The intent's data must be exactly the link AffiliateAds returns.
        assertEquals(new AffiliateAds().getAffiliateLink(), shop.getDataString());
    }

    @Test
    public void countdownCarriesOnAfterLeavingAndComingBack() {
        ActivityController<AffiliateInterActivity> c = open(false);
        Button close = c.get().findViewById(R.id.ButtonClose);
        waitSeconds(1);
        // Stopped after one second; the five seconds that follow must not enable close.
        c.pause().stop();
        waitSeconds(5);
        assertFalse(close.isEnabled());
        c.restart().start().resume();
        // Two more running seconds are enough, so the count carried on and did not restart at 3.
        waitSeconds(2);
        assertTrue(close.isEnabled());
    }

    @Test
    public void backAndInfoKeepTheAdvertOpenAndTheNoticeFollowsTheExtra() {
        Activity a = open(false).get();
        assertEquals(View.GONE, a.findViewById(R.id.TextAmazonHinweis).getVisibility());
        // Back must not close the advert, as the later isFinishing check shows.
        a.onBackPressed();
        // The info button is found by the name of its onClick handler.
        Views.byHandler(a.getWindow().getDecorView(), "onClickInfo").performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(new AffiliateAds().getDisclaimer(true),
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        info.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling lets the dismissal run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isShowing());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.ImageViewAffil).performClick();
        // Tapping the picture answers 1, like the shop button.
        assertEquals(1, shadowOf(a).getResultCode());

        assertEquals(View.VISIBLE, open(true).get().findViewById(R.id.TextAmazonHinweis).getVisibility());
    }
}
