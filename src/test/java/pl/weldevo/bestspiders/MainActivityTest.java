/*
 * Robolectric tests of moving between the launcher screen and the gallery, and of the background
 * music's life cycle. setUp clears the static player and makes ShadowMediaPlayer treat any source
 * as 1000 ms long with no prepare delay, so MediaPlayer.create succeeds in the test.
 */
package pl.weldevo.bestspiders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        MainActivity.backgroundPlayer = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void launcherStartsMainWhoseButtonOpensGallery() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent must name MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.start).performClick();

        assertEquals(ImageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The start button also finishes MainActivity, so only the gallery stays.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backFromGalleryStartsMainAndFinishesGallery() {
        ImageActivity gallery = Robolectric.buildActivity(ImageActivity.class).setup().get();
        // Back in the gallery opens a fresh MainActivity and finishes the gallery, the other half
        // of the start button's flow.
        gallery.onBackPressed();

        assertEquals(MainActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void galleryFocusPlaysLoopingMusicAtSavedVolumeUntilPaused() {
        // setVolume needs the preferences field set; 30 is saved here and must show up as 0.3 gain
        // below.
        SettingsActivity.initSharedPrefs(RuntimeEnvironment.getApplication());
        SettingsActivity.setVolume(30);
        ActivityController<ImageActivity> gallery = Robolectric.buildActivity(ImageActivity.class).setup();

        // Music starts when the gallery gains window focus, not during setup.
        gallery.windowFocusChanged(true);
        MediaPlayer player = MainActivity.backgroundPlayer;
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        assertEquals(0.3f, shadowOf(player).getLeftVolume(), 0.001f);
        assertEquals(0.3f, shadowOf(player).getRightVolume(), 0.001f);

        gallery.pause();
        assertEquals(State.PAUSED, shadowOf(player).getState());

        gallery.resume().windowFocusChanged(true);
        // Focus after resume restarts the same paused player instead of making a new one.
        assertSame(player, MainActivity.backgroundPlayer);
        assertEquals(State.STARTED, shadowOf(player).getState());
    }
}
