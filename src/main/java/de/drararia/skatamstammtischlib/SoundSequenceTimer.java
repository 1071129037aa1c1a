/*
 * Starts a chain of up to four sounds after a delay of totalTimeInMillis. Each timer's onFinish
 * plays one sound and starts the next timer with that sound's length, so the sounds play one after
 * another. The ids and the activity stay here, and later timers reach them through back
 * references. The first id that is 0 stops the chain, so no later sound plays.
 */
package de.drararia.skatamstammtischlib;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

class SoundSequenceTimer extends CountDownTimer {
    final MainSkatActivity activity;
    final int firstSoundId;
    final int secondSoundId;
    final int thirdSoundId;
    final int fourthSoundId;

    SoundSequenceTimer(MainSkatActivity activity, long totalTimeInMillis, long timerIntervalInMillis, int firstSoundId, int secondSoundId, int thirdSoundId, int fourthSoundId) {
        super(totalTimeInMillis, timerIntervalInMillis);
        this.activity = activity;
        this.firstSoundId = firstSoundId;
        this.secondSoundId = secondSoundId;
        this.thirdSoundId = thirdSoundId;
        this.fourthSoundId = fourthSoundId;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (this.firstSoundId != 0) {
            MediaPlayer mediaPlayer = this.activity.createSoundPlayer(this.firstSoundId, false);
            // The next sound starts 50 ms before this one ends, but never less than 100 ms later:
            // an 800 ms sound gives 750, and a 120 ms sound gives 70, raised to 100.
            int duration = mediaPlayer.getDuration() - 50;
            if (duration < 100) {
                duration = 100;
            }
            mediaPlayer.start();
            // Total time and interval are equal, and onTick is empty, so only onFinish does any
            // work.
            new SoundFollowUpTimer(this, duration, duration).start();
        }
    }
}
