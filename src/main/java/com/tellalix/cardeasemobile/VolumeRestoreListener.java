package com.tellalix.cardeasemobile;

import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 
 * Simple listener used to restore the audio volume after playing.
 * 
 */
class VolumeRestoreListener implements AudioTrack.OnPlaybackPositionUpdateListener {

    /**
     * Audio manager.
     */
    private AudioManager audioManager;

    /**
     * Volume level to restore.
     */
    private int savedVolume = -1;

    /**
     * Creates a new instance.
     * 
     * @param manager
     *            - audio manager instance.
     * @param oldVolume
     *            - saved volume level.
     */
    public VolumeRestoreListener(AudioManager manager, int oldVolume) {
        // A savedVolume of -1 means no level was saved, and onMarkerReached then leaves the volume
        // alone.
        audioManager = manager;
        savedVolume = oldVolume;
    }

    @Override
    public void onMarkerReached(AudioTrack track) {

        if ((audioManager != null) && (savedVolume != -1)) {
            // Flag 0 changes the notification stream volume without showing any volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, savedVolume, 0);
        }

        // The track is released here, so it must not be used after its marker fires.
        track.release();
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        // NO OP
    }

}
