/*
 * Robolectric tests of the gallery: the page chosen by the static ImageActivity.page_nr,
 * wrap-around paging over pictures 1..24, the small and big image toggle, the link buttons, the
 * options menu, the sample size rule and the bitmap release on destroy. setUp resets the static
 * page_nr and GOOGLE flag, because static fields can carry over between tests. The helpers trace
 * each shown bitmap back to its drawable resource and read the URL of the next started intent.
 */
package pl.weldevo.bestspiders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Before
    public void setUp() {
        ImageActivity.page_nr = 1;
        MainActivity.GOOGLE = true;
    }

    private static ImageActivity gallery() {
        return Robolectric.buildActivity(ImageActivity.class).setup().get();
    }

    /** The resource that the bitmap shown by the view was scaled from. */
    private static int picture(ImageActivity gallery, int viewId) {
        ImageView view = (ImageView) gallery.findViewById(viewId);
        // Two shadow hops: the shown bitmap's shadow gives the bitmap it was made from, and that
        // bitmap's shadow gives the resource it was decoded from.
        return shadowOf(shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromBitmap())
                .getCreatedFromResId();
    }

    private static void assertPage(ImageActivity gallery, int drawable, int title, int description) {
        assertEquals(drawable, picture(gallery, R.id.small_image));
        assertEquals(drawable, picture(gallery, R.id.big_image));
        assertEquals(gallery.getString(title), ((TextView) gallery.findViewById(R.id.buildingTitle_txt)).getText());
        assertEquals(gallery.getString(description),
                ((TextView) gallery.findViewById(R.id.buildingDescription_txt)).getText());
    }

    private static String viewedUrl(ImageActivity gallery) {
        // This removes the intent from the queue, so repeated calls check clicks in order; with no
        // intent started the next line throws and the test fails.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void opensOnCurrentPageOverBackground() {
        ImageActivity.page_nr = 7;
        ImageActivity gallery = gallery();

        assertEquals(R.drawable.tlo, picture(gallery, R.id.background));
        assertPage(gallery, R.drawable.img7, R.string.img7, R.string.img7_opis);
        TextView title = (TextView) gallery.findViewById(R.id.buildingTitle_txt);
        // The title's typeface must come from the font asset, which shows as its file name.
        assertEquals("font.otf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void nextAndPrevWrapAroundTheLastPage() {
        // Page 24 is the last: next gives 1, then 2; two prev steps from 2 give 1 and then 24.
        ImageActivity.page_nr = 24;
        ImageActivity gallery = gallery();

        gallery.findViewById(R.id.next).performClick();
        assertPage(gallery, R.drawable.img1, R.string.img1, R.string.img1_opis);
        gallery.findViewById(R.id.next).performClick();
        assertPage(gallery, R.drawable.img2, R.string.img2, R.string.img2_opis);
        gallery.findViewById(R.id.prev).performClick();
        gallery.findViewById(R.id.prev).performClick();
        assertPage(gallery, R.drawable.img24, R.string.img24, R.string.img24_opis);
    }

    @Test
    public void tappingPictureShowsAndHidesBigImage() {
        ImageActivity gallery = gallery();
        View bigLayout = gallery.findViewById(R.id.big_image_layout);
        assertEquals(View.GONE, bigLayout.getVisibility());

        gallery.findViewById(R.id.small_image).performClick();
        assertEquals(View.VISIBLE, bigLayout.getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.small_image).getVisibility());

        gallery.findViewById(R.id.big_image).performClick();
        assertEquals(View.GONE, bigLayout.getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.small_image).getVisibility());
    }

    @Test
    public void facebookButtonOpensPageOrSaysNoBrowser() {
        ImageActivity gallery = gallery();
        gallery.findViewById(R.id.fb).performClick();
        assertEquals(gallery.getString(R.string.facebook_url), viewedUrl(gallery));

        // From here, startActivity throws when no activity matches the intent, so the gallery's
        // no-browser toast path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        gallery.findViewById(R.id.fb).performClick();
        assertEquals(gallery.getString(R.string.msg_browsernotfound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeFlagPicksRateLinkAndMenu() {
        ImageActivity gallery = gallery();
        gallery.findViewById(R.id.gplus).performClick();
        assertEquals("market://details?id=pl.weldevo.bestspiders", viewedUrl(gallery));

        // Switching the flag after the gallery is built changes the link, so the click reads the
        // flag each time.
        MainActivity.GOOGLE = false;
        gallery.findViewById(R.id.gplus).performClick();
        assertEquals("samsungapps://ProductDetail/pl.weldevo.bestspiders", viewedUrl(gallery));

        // With GOOGLE false the menu keeps only two items and leaves out other apps.
        RoboMenu menu = new RoboMenu(gallery);
        gallery.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        assertNull(menu.findItem(R.id.otherapps));
    }

    @Test
    public void menuSetsWallpaperOpensSettingsAndOtherApps() {
        ImageActivity.page_nr = 3;
        ImageActivity gallery = gallery();

        assertTrue(shadowOf(gallery).clickMenuItem(R.id.wallpaper));
        // The wallpaper is the current page's picture: page 3 gives img3.
        assertTrue(WallpaperManager.getInstance(gallery).hasResourceWallpaper(R.drawable.img3));

        shadowOf(gallery).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());

        // Other apps opens the banner_url page in a viewer.
        shadowOf(gallery).clickMenuItem(R.id.otherapps);
        assertEquals(gallery.getString(R.string.banner_url), viewedUrl(gallery));
    }

    @Test
    public void sampleSizeShrinksWithScreenWidth() {
        // Widths above 1280 keep full size (1), 901..1280 halve it (2), and 900 quarters it (4).
        assertEquals(1, ImageActivity.calculateSampleSize(1281));
        assertEquals(2, ImageActivity.calculateSampleSize(1280));
        assertEquals(2, ImageActivity.calculateSampleSize(901));
        assertEquals(4, ImageActivity.calculateSampleSize(900));
    }

    @Test
    public void destroyingGalleryReleasesItsImages() {
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class).setup();
        ImageActivity gallery = controller.get();
        // Runs the full teardown; afterwards each of the four image views must still hold a
        // BitmapDrawable whose bitmap is null, and a view with no drawable fails here with a
        // NullPointerException.
        controller.pause().stop().destroy();

        for (int id : new int[] {R.id.background, R.id.small_image, R.id.big_image, R.id.soundImageView}) {
            assertNull(((BitmapDrawable) ((ImageView) gallery.findViewById(id)).getDrawable()).getBitmap());
        }
    }
}
