/*
 * Entry screen: onCreate loads the preferences, shows the layout and wires the start button to
 * open the gallery. playSound is static so other screens can start the music; it keeps the player
 * in a static field that SettingsActivity adjusts. getVolume reads the preferences, so
 * initSharedPrefs must have run before playSound.
 */
package pl.weldevo.bestspiders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class MainActivity extends Activity {

	/**
	 * The Google Play build; false picks the Samsung store link and menu.
	 */
	public static boolean GOOGLE = true;

	public static MediaPlayer backgroundPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before anything calls SettingsActivity.getVolume, which reads the field set
		// here.
		SettingsActivity.initSharedPrefs(getApplicationContext());
		setContentView(R.layout.activity_main);

		findViewById(R.id.start).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, ImageActivity.class));
				// The gallery starts a new MainActivity on back, so this one leaves the stack.
				finish();
			}
		});
	}

	/**
	 * Starts the looping background music at the saved volume.
	 */
	public static void playSound(Context context) {
		backgroundPlayer = MediaPlayer.create(context, R.raw.background_music);
		// The saved 0..100 level becomes MediaPlayer's 0..1 gain, e.g. 30 gives 0.3 on both
		// channels.
		float volume = SettingsActivity.getVolume() / 100f;
		backgroundPlayer.setVolume(volume, volume);
		backgroundPlayer.setLooping(true);
		backgroundPlayer.start();
	}
}
