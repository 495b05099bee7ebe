/*
 * Plays short synthesized beeps for a contactless success or error through an AudioTrack on the
 * notification stream. Each tone is generated once as 16-bit mono sine samples at 44100 Hz and
 * cached in a static array. If setContext was called first, play raises the notification volume
 * when it is below half of the maximum. It then passes the earlier level, or -1 when nothing
 * changed, to a VolumeRestoreListener that fires when the tone's end marker is reached.
 */
package com.tellalix.cardeasemobile;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

class Beeper {
	private static short successTone[];
	private static short errorTone[];
	private static Context context;
	
	static void setContext(Context context) {
		Beeper.context = context;
	}
	
	enum BeepType {
		ContactlessSuccess,
		ContactlessError
	}
	
	static void play(final BeepType type) {
		final int sampleRate = 44100;
		
		// The Runnable is invoked through run() rather than on a new Thread, so all of its work
		// runs synchronously on the caller's thread.
		new Runnable() {
			@Override
			public void run() {
				short[] tone = getTone(type);
				
				// The buffer size is in bytes and each 16-bit sample takes two, so 2 * tone.length
				// fits the whole tone in one write.
				AudioTrack audioTrack = new AudioTrack(
						AudioManager.STREAM_NOTIFICATION, 
						sampleRate,
						AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 
						2 * tone.length,
						AudioTrack.MODE_STREAM);
				
				int volume = -1;
				AudioManager audioManager = null;
				
				if (context != null) {
					audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);															
					volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
					int halfVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) / 2;
					// Example: with a maximum of 15, halfVol is 7. A volume of 7 or more is left
					// alone and -1 is passed on. A volume of 3 is raised to (int)(7 * 1.5) = 10.
					if (volume >= halfVol) volume = -1;
					else {
						audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, (int)((double)halfVol * 1.5), 0);
					}
				}

				// Mono output means one frame per sample, so a marker at tone.length is reached
				// once the last sample has played.
				audioTrack.setNotificationMarkerPosition(tone.length);
				audioTrack.setPlaybackPositionUpdateListener(new VolumeRestoreListener(audioManager, volume));
						
				audioTrack.play();
				audioTrack.write(tone, 0, tone.length);
			}
		}.run();		
	}
	
	private static short[] generateTone(double freqOfTone, int sampleRate, int micros)
	{
		// 500 at 44100 gives 500 * 44100 / 1000 = 22050 samples. The int product, 22,050,000,
		// stays well inside int range.
		int nrofSamples = micros * sampleRate / 1000;  
		short[] samples = new short[nrofSamples];
		
	    for (int i = 0; i < nrofSamples; ++i) {
	    	double sample = Math.sin(2 * Math.PI * i * freqOfTone / sampleRate);
	    	samples[i] = (short) (sample * Short.MAX_VALUE);
	    }
	    
	    return samples;
	}
	
	private static short[] getTone(BeepType type)
	{
		switch (type) {
			case ContactlessSuccess: 
				{ 		
					if (successTone == null) {
						successTone = generateTone(1500, 44100, 500);
					}
					return successTone; 			
				}
			case ContactlessError:
				{ 				
					if (errorTone == null) {
						errorTone = generateTone(750, 44100, 600);
						
						// The middle third is zeroed to split the tone into two pulses: 600 gives
						// 26460 samples, and indices 8820 through 17639 become silent.
						int start = errorTone.length / 3;
						int finish = 2 * start;
						
						for (int i = start; i < finish; ++i) {
							errorTone[i] = 0;
						}
					}
					return errorTone; 
				}
		}
		// Reached only for a BeepType without a case above; a null type throws
		// NullPointerException at the switch instead.
		return null;
	}
}
