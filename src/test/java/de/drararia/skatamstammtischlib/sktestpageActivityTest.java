/*
 * Exercises sktestpageActivity, the test page that shows system info and plays test sounds. The
 * create button answers with its own view tag as the result code, and the mail button answers with
 * 40007. The sound buttons, found by tags "1" to "3", go through the activity's static
 * soundplayer. A media info provider registered on ShadowMediaPlayer records every source opened,
 * so each sound can be checked, and the reset button must bring the player to END.
 */
package de.drararia.skatamstammtischlib;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static de.drararia.skatamstammtischlib.Views.text;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class sktestpageActivityTest {

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), sktestpageActivity.class)
                .putExtra("sysInfo", "SDK 35 / 320x470");
        return Robolectric.buildActivity(sktestpageActivity.class, intent).setup().get();
    }

    /**
     * Builds the android.resource URI the activity is expected to use for a raw sound named by its
     * resource name. If no such resource exists, getIdentifier gives 0 and the URI ends in "/0",
     * so the comparison fails.
     */
    private static DataSource raw(String name) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return DataSource.toDataSource("android.resource://" + pkg + "/"
                + RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "raw", pkg));
    }

    /**
     * Reads the activity's private static field soundplayer by reflection, so renaming that field
     * breaks this helper. Because the field is static, it holds the player the last click used.
     */
    private static ShadowMediaPlayer.State player() {
        MediaPlayer p = ReflectionHelpers.getStaticField(sktestpageActivity.class, "soundplayer");
        return shadowOf(p).getState();
    }

    @Test
    public void showsSystemInfoAndAnswersTestGameTagOrMail() throws Exception {
        Activity a = open();
        assertEquals("SDK 35 / 320x470", text(a, R.id.textViewSysInfo));
        Pictures.save(a, "sktestpage");
        View game = a.findViewById(R.id.button_sktestpage_create);
        game.performClick();
        // The expected code is not written in the test. It is read from the button's tag in the
        // layout, so the tag must be an integer string.
        assertEquals(Integer.parseInt(game.getTag().toString()), shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        a = open();
        // Views.byHandler finds the view whose onClick handler has this name, so the test does not
        // depend on a view id.
        Views.byHandler(a.getWindow().getDecorView(), "onClickMail").performClick();
        assertEquals(40007, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void soundButtonsPlayTheirSoundUntilResetAndShowWhatFails() {
        Activity a = open();
        View root = a.getWindow().getDecorView();
        // No media info provider is registered yet, so Robolectric's player cannot open the sound.
        // The page reports this in textView_errormessage and stays open instead of finishing.
        Views.byHandler(root, "onClickSoundReset").performClick();
        root.findViewWithTag("1").performClick();
        assertFalse(text(a, R.id.textView_errormessage).isEmpty());
        assertFalse(a.isFinishing());

        List<DataSource> played = new ArrayList<>();
        // Records each data source the player opens and gives it a 1000 ms duration with no
        // preparation delay, so playback can reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        String[] sounds = {"s1spiele_id3v1", "s1spiele_id3v2", "s1spiele_wav"};
        // Tags 1 to 3 map in order to the three sounds. played.get(tag - 1) assumes that each
        // click opens exactly one source.
        for (int tag = 1; tag <= 3; tag++) {
            root.findViewWithTag(String.valueOf(tag)).performClick();
            assertEquals(raw(sounds[tag - 1]), played.get(tag - 1));
            assertEquals(ShadowMediaPlayer.State.STARTED, player());
        }
        // Reset must release the player, which Robolectric reports as state END.
        Views.byHandler(root, "onClickSoundReset").performClick();
        assertEquals(ShadowMediaPlayer.State.END, player());
    }
}
