/*
 * Robolectric tests showing that the gallery's sound button and the settings seek bar both save
 * the volume and change the playing music's gain. setUp clears the static player and lets
 * ShadowMediaPlayer accept any source. Each gallery is given window focus so that it creates the
 * player that assertSound reads.
 */
package pl.weldevo.bestspiders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        MainActivity.backgroundPlayer = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static ImageView playingGallerySoundButton() {
        ImageActivity gallery = Robolectric.buildActivity(ImageActivity.class).setup()
                .windowFocusChanged(true).get();
        return (ImageView) gallery.findViewById(R.id.soundImageView);
    }

    private static void assertSound(ImageView soundButton, int icon, int volume) {
        // The icon is checked by the resource its drawable was made from.
        assertEquals(icon, shadowOf(soundButton.getDrawable()).getCreatedFromResId());
        assertEquals(volume, SettingsActivity.getVolume());
        assertEquals(volume / 100f, shadowOf(MainActivity.backgroundPlayer).getLeftVolume(), 0.001f);
    }

    @Test
    public void soundButtonTogglesBetweenMutedAndHalfVolume() {
        ImageView soundButton = playingGallerySoundButton();
        // With no volume saved, the default 50 applies, shown by the music_on icon.
        assertSound(soundButton, R.drawable.music_on, 50);

        soundButton.performClick();
        assertSound(soundButton, R.drawable.music_off, 0);

        // Unmuting returns to the fixed level 50 rather than any earlier value.
        soundButton.performClick();
        assertSound(soundButton, R.drawable.music_on, 50);
    }

    @Test
    public void volumeSavedOnSettingsScreenIsReadByNextGallery() {
        playingGallerySoundButton();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SeekBar volumeBar = (SeekBar) settings.findViewById(R.id.volume);
        // The bar starts at the saved default of 50.
        assertEquals(50, volumeBar.getProgress());

        // A change made from code still reaches the listener: it saves 0 and silences the playing
        // gallery's player.
        volumeBar.setProgress(0);
        assertEquals(0f, shadowOf(MainActivity.backgroundPlayer).getLeftVolume(), 0f);

        // The next gallery replaces the static player, reads the saved 0, shows music_off and
        // plays at zero gain.
        assertSound(playingGallerySoundButton(), R.drawable.music_off, 0);
    }
}
