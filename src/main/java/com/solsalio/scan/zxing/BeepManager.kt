/*
 * Plays the scan sound through one SoundPool that updatePrefs builds lazily and close frees, with
 * all three methods sharing one lock. No pool is built unless the ringer is in normal mode, so
 * nothing plays in silent or vibrate mode.
 */
package com.solsalio.scan.zxing

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import com.solsalio.scan.R

/**
 * The beep that tells a code was read (R.raw.beep), on the media stream, silent while the ringer
 * is silenced. Like ZXing's defaults, the scanner beeps and does not vibrate.
 */
class BeepManager(private val activity: Activity) {
    private var soundPool: SoundPool? = null
    private var beepId = 0

    @Synchronized
    fun updatePrefs() {
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (soundPool == null && audio.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            // Points the volume keys at the media stream while this activity is in front.
            activity.volumeControlStream = AudioManager.STREAM_MUSIC
            soundPool = SoundPool.Builder().build().also { beepId = it.load(activity, R.raw.beep, 1) }
        }
    }

    @Synchronized
    fun playBeepSoundAndVibrate() {
        soundPool?.play(beepId, BEEP_VOLUME, BEEP_VOLUME, 1, 0, 1f)
    }

    @Synchronized
    fun close() {
        soundPool?.release()
        // Cleared so a later updatePrefs can build a fresh pool.
        soundPool = null
    }

    companion object {
        private const val BEEP_VOLUME = 0.1f
    }
}
