/*
 * Robolectric tests that drive the Netherlands photo list and the photo pager reached from the
 * country screen, against the gallery server started once for the class. Images arrive on
 * background threads, so assertions poll: await keeps handing the main looper time until a
 * condition holds, and source reads which resource Robolectric recorded for a view's drawable.
 * shownPage finds the visible pager page by matching a child's left edge to the pager's scroll
 * offset. The pager's position is also checked through the default shared preferences.
 */
package com.wi.countryfacts;

import static com.wi.countryfacts.CountryFactsTest.idle;
import static com.wi.countryfacts.CountryFactsTest.openCountry;
import static com.wi.countryfacts.CountryFactsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photo list, the photo pager and its Info bubble, reached from the country screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @BeforeClass
    public static void servers() {
        // Sets the countryfacts.* system properties to the servers' addresses; this must run
        // before any activity is built, and the gallery test below edits one of them.
        Servers.start();
    }

    /** Universal Image Loader loads on its own threads: loop the main looper until done, 10 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once; otherwise each turn asserts the 10 s limit, idles the looper and then sleeps 20
        // ms.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    /** The resource a view's image came from; -1 for an image loaded from the gallery, 0 for none. */
    static int source(ImageView view) {
        Drawable image = view.getDrawable();
        // Robolectric's drawable shadow keeps the resource id the drawable was inflated from.
        return image == null ? 0 : shadowOf(image).getCreatedFromResId();
    }

    /**
     * True when every row laid out so far shows an image from resId; with no rows it is true at
     * once, so callers that need rows must check the count first.
     */
    static boolean allRows(RecyclerView list, int resId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (source((ImageView) list.getChildAt(i).findViewById(R.id.iv_photo)) != resId)
                return false;
        }
        return true;
    }

    /** The page of the pager on screen. */
    static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side, so the one whose left edge equals the scroll offset is the
            // one on screen; for example, page 0 has left 0 and is shown when getScrollX() is 0.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return pager.getChildAt(i);
        }
        throw new AssertionError("no page on screen");
    }

    static int storedPosition(PhotoPagerActivity activity) {
        // -9 is a default no valid position can take, so a missing preference fails the comparison
        // with 0 or 1 instead of passing by chance.
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt(activity.getString(R.string.key_first_photo_visible_position), -9);
    }

    /** Taps the second photo of the Netherlands' photo list. */
    static PhotoPagerActivity openSecondPhoto() {
        ShowCountryActivity country = openCountry("nl", R.id.nav_photos);
        ((RecyclerView) country.findViewById(R.id.photo_list)).getChildAt(1).performClick();
        // Child 1 is the second row; next builds the pager activity from the intent the tap
        // started.
        return CountryFactsTest.next(country, PhotoPagerActivity.class);
    }

    @Test
    public void photoListShowsEachGalleryPhotoWithItsCaption() throws Exception {
        final RecyclerView list = openCountry("nl", R.id.nav_photos).findViewById(R.id.photo_list);
        assertEquals("Canal houses in Amsterdam|Windmills at Kinderdijk|", texts(list));
        // -1 means each row's image came from the gallery, not from a packaged resource.
        await(() -> allRows(list, -1));
    }

    @Test
    public void photoTheGalleryLacksShowsError() throws Exception {
        String gallery = System.getProperty("countryfacts.cia");
        // Points the app at a path on the same server where the photos are not found; the finally
        // block restores the address so later tests reach the gallery again.
        System.setProperty("countryfacts.cia", gallery + "/elsewhere");
        try {
            final RecyclerView list = openCountry("nl", R.id.nav_photos).findViewById(R.id.photo_list);
            // Guards against allRows passing on an empty list.
            assertEquals(2, list.getChildCount());
            await(() -> allRows(list, R.drawable.ic_error));
        } finally {
            System.setProperty("countryfacts.cia", gallery);
        }
    }

    @Test
    public void tapOpensPagerAtThatPhotoAndSwipingChangesIt() throws Exception {
        PhotoPagerActivity activity = openSecondPhoto();
        final ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // The stored position follows the pager's current item.
        assertEquals(1, storedPosition(activity));
        await(() -> source((ImageView) shownPage(pager).findViewById(R.id.image)) == -1);

        pager.setCurrentItem(0);
        // Gives the page change time to settle and its position time to be written before it is
        // read back.
        idle(1000);
        assertEquals(0, storedPosition(activity));
        await(() -> source((ImageView) shownPage(pager).findViewById(R.id.image)) == -1);
        // A scroll offset of 0 confirms page 0 is now the one on screen.
        assertEquals(0, pager.getScrollX());
    }

    @Test
    public void infoShowsCaptionOfPhotoOnScreen() {
        PhotoPagerActivity activity = openSecondPhoto();
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // Runs the toolbar's Info action as a tap would.
        bar.getMenu().performIdentifierAction(R.id.action_info_photo, 0);
        idle(500);
        // The bubble holds its title and the caption of the second photo, the one the pager shows.
        assertEquals("Info|Windmills at Kinderdijk|", texts(CountryFactsTest.bubble(activity)));
    }
}
