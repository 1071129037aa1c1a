/*
 * Checks the start times SoundSequenceTimer gives a chain of sounds, using Robolectric's fake
 * media player. setUp gives four raw sounds fixed durations and records every player created
 * afterwards. Each test then moves the main looper forward in small steps and reads which
 * resources have been started.
 */
package de.drararia.skatamstammtischlib;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import skat.am.stammtisch.frei.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundSequenceTimerTest {

    private static final int S2 = R.raw.s2spielea_1, S3 = R.raw.s3spielea_1, S5 = R.raw.s5spielea_1, S6 = R.raw.s6spielea_1;

    private MainSkatActivity activity;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * Sets the duration the fake player reports for a raw resource, with no preparation delay. The
     * key is an android.resource URI built from the package name and the resource id.
     */
    private void sound(int resId, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + resId),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainSkatActivity.class).setup().get();
        sound(S2, 800);
        sound(S3, 120);
        sound(S5, 400);
        sound(S6, 300);
        // The listener is set after the activity is built, so players created during activity
        // setup never enter players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Collects resource ids in player creation order. A player in PLAYBACK_COMPLETED still counts,
     * so S2 stays in the list after its 800 ms have run out.
     */
    private List<Integer> started() {
        List<Integer> ids = new ArrayList<>();
        for (ShadowMediaPlayer p : players) {
            if (p.getState() == ShadowMediaPlayer.State.STARTED
                    || p.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED) {
                ids.add(p.getSourceResId());
            }
        }
        return ids;
    }

    @Test
    public void fourSoundsEachStartingFiftyMsBeforeThePreviousEnds() {
        // Expected timeline: S2 starts at 10 ms and S3 at 760 ms, which is 800 - 50 after S2. S5
        // follows at 860 ms and S6 at 1210 ms, which is 400 - 50 = 350 after S5.
        new SoundSequenceTimer(activity, 10, 10, S2, S3, S5, S6).start();
        idle(10);
        assertEquals(List.of(S2), started());
        idle(749);
        assertEquals(List.of(S2), started());
        idle(1);
        assertEquals(List.of(S2, S3), started());
        // 120 ms - 50 is below the 100 ms floor
        idle(99);
        assertEquals(List.of(S2, S3), started());
        idle(1);
        assertEquals(List.of(S2, S3, S5), started());
        idle(349);
        assertEquals(3, started().size());
        idle(1);
        assertEquals(List.of(S2, S3, S5, S6), started());
        // A long idle after S6 creates no fifth player, so the chain ends with its last id.
        idle(5000);
        assertEquals(4, players.size());
    }

    @Test
    public void theChainStopsAtTheFirstZero() {
        // A zero id ends the chain: the sounds before it play and the ones after it never do. With
        // a leading zero, as in the second timer, nothing plays at all.
        new SoundSequenceTimer(activity, 10, 10, S5, 0, S3, S6).start();
        new SoundSequenceTimer(activity, 10, 10, 0, S2, S3, S6).start();
        idle(5000);
        assertEquals(List.of(S5), started());

        // Cleared so each check sees only the players of the timer started after it.
        players.clear();
        new SoundSequenceTimer(activity, 10, 10, S3, S5, 0, S6).start();
        idle(5000);
        assertEquals(List.of(S3, S5), started());

        players.clear();
        new SoundSequenceTimer(activity, 10, 10, S6, S2, S5, 0).start();
        idle(5000);
        assertEquals(List.of(S6, S2, S5), started());
    }
}
