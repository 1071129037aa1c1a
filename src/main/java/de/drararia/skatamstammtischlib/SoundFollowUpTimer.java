/*
 * Second step of the sound chain: when its countdown ends it plays the sequence's second sound and
 * starts a SoundTailTimer that fires near that sound's end. A second id of 0 plays nothing and
 * ends the chain here.
 */
package de.drararia.skatamstammtischlib;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

class SoundFollowUpTimer extends CountDownTimer {
    final SoundSequenceTimer sequence;

    SoundFollowUpTimer(SoundSequenceTimer sequence, long totalTimeInMillis, long timerIntervalInMillis) {
        super(totalTimeInMillis, timerIntervalInMillis);
        this.sequence = sequence;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (this.sequence.secondSoundId != 0) {
            MediaPlayer mediaPlayer = this.sequence.activity.createSoundPlayer(this.sequence.secondSoundId, false);
            // Same timing rule as the first step: length minus 50 ms with a floor of 100 ms;
            // getDuration returns -1 when the length is unknown, which also lands on 100.
            int duration = mediaPlayer.getDuration() - 50;
            if (duration < 100) {
                duration = 100;
            }
            mediaPlayer.start();
            new SoundTailTimer(this, duration, duration).start();
        }
    }
}
