/*
 * Last step of a four-sound chain: when its countdown ends it plays the fourth sound, reaching the
 * id and the activity through the tail timer's back references. A fourth id of 0 plays nothing,
 * and no further timer follows.
 */
package de.drararia.skatamstammtischlib;

import android.os.CountDownTimer;

class SoundEndTimer extends CountDownTimer {
    final SoundTailTimer tail;

    SoundEndTimer(SoundTailTimer tail, long totalTimeInMillis, long timerIntervalInMillis) {
        super(totalTimeInMillis, timerIntervalInMillis);
        this.tail = tail;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (this.tail.followUp.sequence.fourthSoundId != 0) {
            this.tail.followUp.sequence.activity.createSoundPlayer(this.tail.followUp.sequence.fourthSoundId, false).start();
        }
    }
}
