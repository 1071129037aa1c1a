/*
 * Third step of the sound chain: when its countdown ends it plays the third sound and starts a
 * SoundEndTimer timed to that sound's length. A third id of 0 plays nothing and skips the fourth
 * sound as well.
 */
package de.drararia.skatamstammtischlib;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

class SoundTailTimer extends CountDownTimer {
    final SoundFollowUpTimer followUp;

    SoundTailTimer(SoundFollowUpTimer followUp, long totalTimeInMillis, long timerIntervalInMillis) {
        super(totalTimeInMillis, timerIntervalInMillis);
        this.followUp = followUp;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (this.followUp.sequence.thirdSoundId != 0) {
            MediaPlayer mediaPlayer = this.followUp.sequence.activity.createSoundPlayer(this.followUp.sequence.thirdSoundId, false);
            // Length minus 50 ms, at least 100 ms; for example, a 400 ms sound makes the fourth
            // sound start after 350 ms.
            int duration = mediaPlayer.getDuration() - 50;
            if (duration < 100) {
                duration = 100;
            }
            mediaPlayer.start();
            new SoundEndTimer(this, duration, duration).start();
        }
    }
}
