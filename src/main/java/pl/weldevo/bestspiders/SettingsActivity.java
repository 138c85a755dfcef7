/*
 * Keeps the music volume in the private "settings" preferences and edits it with a seek bar. The
 * static helpers share one SharedPreferences field that initSharedPrefs fills, so getVolume and
 * setVolume need that call first, from MainActivity or from this onCreate. Each bar change is
 * saved and, once music exists, applied at once to MainActivity.backgroundPlayer.
 */
package pl.weldevo.bestspiders;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

public class SettingsActivity extends Activity {

	private static final String VOLUME = "volume";

	private static SharedPreferences sharedPreferences;

	/**
	 * Every screen that reads the volume calls this in onCreate; calling it again just reassigns
	 * the field.
	 */
	static void initSharedPrefs(Context context) {
		sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * The saved volume, 0..100; 50, the sound toggle's level, when none was saved yet.
	 */
	static int getVolume() {
		return sharedPreferences.getInt(VOLUME, 50);
	}

	static void setVolume(int volume) {
		// apply writes to disk in the background, but getVolume sees the new value at once.
		sharedPreferences.edit().putInt(VOLUME, volume).apply();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSharedPrefs(getApplicationContext());
		setContentView(R.layout.activity_settings);

		SeekBar volumeBar = findViewById(R.id.volume);
		// The bar is set before the listener is attached, so this does not save the value again.
		volumeBar.setProgress(getVolume());
		volumeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is ignored, so values set from code are saved too.
				setVolume(progress);
				// Null until some screen has called MainActivity.playSound.
				if (MainActivity.backgroundPlayer != null) {
					MainActivity.backgroundPlayer.setVolume(progress / 100f, progress / 100f);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}
}
