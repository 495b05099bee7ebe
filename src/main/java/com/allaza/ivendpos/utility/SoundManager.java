package com.allaza.ivendpos.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.SparseIntArray;

import com.allaza.ivendpos.R;

/**
 * This class takes care of Sound file
 */
public class SoundManager {

    /**
     * Single shared instance. cleanup() clears it, so the next getInstance() builds a fresh one
     * that needs initSounds() again.
     */
    private static SoundManager _instance;
    private SoundPool mSoundPool;
    private SparseIntArray mSoundPoolMap;
    private AudioManager mAudioManager;

    /**
     * Method to instantiate of sound
     * @return sound object
     */
    public synchronized static SoundManager getInstance() {
        if (_instance == null) {
            _instance = new SoundManager();
        }
        return _instance;
    }

    /**
     * This method initialize sound manager
     * @param theContext context used to get the audio service
     */
    public void initSounds(Context theContext) {
        // Up to 4 sounds can play at once on the music stream.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new SparseIntArray();
        mAudioManager = (AudioManager) theContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Add sound
     * @param context  Context of activity(Application Context)
     * @param Index    sound Id
     * @param SoundID  sound file Id
     */
    public void addSound(Context context, int Index, int SoundID) {
        // SoundPool loads asynchronously, so a sound played right after adding may not be heard.
        mSoundPoolMap.put(Index, mSoundPool.load(context, SoundID, 1));
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Load all sounds file
     * @param context Context of activity(Application Context)
     */
    public void loadSounds(Context context) {
        // Index 1 is the beep and index 2 the buzz; callers pass these indexes to playSound.
        mSoundPoolMap.put(1, mSoundPool.load(context, R.raw.beep, 1));
        mSoundPoolMap.put(2, mSoundPool.load(context, R.raw.buzz, 1));
    }

    /**
     * This method call to Play Sound
     * @param index   sound Id
     * @param speed   playback rate
     */
    public void playSound(int index, float speed) {
        float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Playback follows the current music volume, e.g. a level of 6 out of 15 gives 0.4 on both
        // channels.
        float volume = streamVolumeCurrent / streamVolumeMax;

        // An index that was never added maps to sound ID 0, which SoundPool does not play.
        mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, 0, speed);
    }

    /**
     * Parameters to stop sound
     * @param index sound Id
     */
    public void stopSound(int index) {
        mSoundPool.stop(mSoundPoolMap.get(index));
    }

    /**
     * Delete play sound object
     */
    public void cleanup() {
        // After cleanup this instance cannot be used; playSound would throw on the null pool.
        mSoundPool.release();
        mSoundPool = null;
        mSoundPoolMap.clear();
        _instance = null;
    }

    /**
     * This method call to play Vibrator
     * @param context Context of activity(Application Context)
     * @param time    Time in milliseconds
     */
    public void playVibator(Context context, long time) {

        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }

}
