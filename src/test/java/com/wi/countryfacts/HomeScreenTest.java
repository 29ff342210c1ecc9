/*
 * Checks the home screen: launching the app, its buttons, toolbar menu and drawer, the ad banner
 * and the world image. launch is shared with the other test classes. It builds the main activity
 * from the package's launcher intent and idles the main looper so start-up work has run. Drawer
 * tests draw frames until the slide animation ends, because the screen a drawer item opens only
 * starts after the drawer has closed. The world image tests poll the image view in real time until
 * the background task sets it. One of them points the image source property at a port where
 * nothing listens and restores it afterwards.
 */
package com.wi.countryfacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wi.countryfacts.menu.KtAboutActivity;
import com.wi.detail.EarthquakeListActivity;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @BeforeClass
    public static void servers() {
        Servers.start();
    }

    public static MainActivity launch() {
        // Uses the same intent a launcher would use, so the activity starts as it does from the
        // home screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.wi.countryfacts");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The README's start command runs this: it starts the app and prints the home screen. */
    @Test
    public void appStarts() {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Prints the toolbar title, the button labels and the banner state, so a run shows what
        // the home screen holds.
        System.out.println("Home screen: " + toolbar.getTitle() + " / " + toolbar.getSubtitle());
        for (int id : new int[] {R.id.main_button_overview, R.id.main_button_game, R.id.main_button_us_states}) {
            System.out.println("  [" + ((Button) activity.findViewById(id)).getText() + "]");
        }
        View banner = activity.findViewById(R.id.ad_view_home);
        System.out.println("  ad banner " + (banner.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        assertEquals("Country Facts", toolbar.getTitle().toString());
        assertEquals("Menu", toolbar.getSubtitle().toString());
    }

    @Test
    public void applicationInitialisesLibraries() {
        MainActivity activity = launch();
        // Start-up must log this status under the CountryFacts tag, initialise the image loader
        // and store 0 as the earthquake list position.
        assertTrue(ShadowLog.getLogsForTag("CountryFacts").stream().anyMatch(l -> l.msg.equals("status is initialized")));
        assertTrue(ImageLoader.getInstance().isInited());
        String key = activity.getString(R.string.key_selected_position_earthquake);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.contains(key));
        assertEquals(0, prefs.getInt(key, -1));
    }

    @Test
    public void drawerItemsOpenTheirScreensAfterClosing() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_game_results, R.id.nav_earthquakes};
        Class<?>[] screens = {UitslagenActivity.class, EarthquakeListActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(Gravity.START);
            slide(drawer, true);
            nav.getMenu().performIdentifierAction(items[i], 0);
            // Choosing an item while the drawer is open starts nothing; the screen opens only
            // after the drawer has slid shut.
            assertNull(shadowOf(activity).getNextStartedActivity());
            slide(drawer, false);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        drawer.openDrawer(Gravity.START);
        slide(drawer, true);
        // Back with the drawer open closes the drawer instead of finishing the activity.
        activity.onBackPressed();
        slide(drawer, false);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        // Closed without a choice: no screen opens.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity activity = launch();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String position = activity.getString(R.string.key_shown_list_position);
        // A stored position of 7 must be back to 0 after the buttons are used.
        prefs.edit().putInt(position, 7).commit();
        int[] buttons = {R.id.main_button_overview, R.id.main_button_game, R.id.main_button_us_states};
        Class<?>[] screens = {ListCountriesActivity.class, GameActivity.class, ListUsStatesActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(0, prefs.getInt(position, -1));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        int[] items = {R.id.action_settings, R.id.action_about, R.id.action_remove_ads};
        Class<?>[] screens = {SettingsActivity.class, KtAboutActivity.class, RemoveAdsActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(toolbar.getMenu().performIdentifierAction(items[i], 0));
            IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            // Settings is expected with request code 1; the other two entries are expected with
            // -1.
            assertEquals(i == 0 ? 1 : -1, started.requestCode);
        }
    }

    @Test
    public void worldImageComesFromEarthViewer() throws Exception {
        Bitmap image = worldImage(launch());
        assertNotNull(image);
        assertEquals(64, image.getWidth());
    }

    @Test
    public void worldImageStaysEmptyWithoutEarthViewer() throws Exception {
        String base = System.getProperty("countryfacts.fourmilab");
        // Binding port 0 gets a free port from the system; closing the socket leaves that port
        // with no listener, so any request to it fails.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("countryfacts.fourmilab", "http://127.0.0.1:" + socket.getLocalPort());
        try {
            assertNull(worldImage(launch()));
        } finally {
            // Restores the property so later tests reach the real image source again.
            System.setProperty("countryfacts.fourmilab", base);
        }
    }

    @Test
    public void adTapShowsToastAndHidesAds() throws Exception {
        MainActivity activity = launch();
        View ad = activity.findViewById(R.id.ad_view_home);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.clicked_on_ad), ShadowToast.getTextOfLatestToast());
        // The tap stores the click time in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains(activity.getString(R.string.key_clicked_ad_time)));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // A pause and resume cycle makes the activity check the stored click time again, which
        // then hides the banner.
        instrumentation.callActivityOnPause(activity);
        Thread.sleep(5); // the user comes back later: a click this very millisecond reads as none stored
        instrumentation.callActivityOnResume(activity);
        assertEquals(View.GONE, ad.getVisibility());
    }

    /** Draws frames, as a phone does, until the drawer's slide has ended open or closed. */
    private static void slide(DrawerLayout drawer, boolean open) {
        // Frames are drawn into a bitmap the size of the root view, because DrawerLayout advances
        // its slide as it is drawn.
        View root = drawer.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 100 frames of 16 ms each, stopping as soon as the drawer's open state matches
        // the one asked for.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(Gravity.START) != open; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Waits until MapImageTask has set the home screen's image; returns its bitmap (null = empty). */
    private static Bitmap worldImage(MainActivity activity) throws InterruptedException {
        ImageView view = activity.findViewById(R.id.imageView);
        // Checks every 10 ms, for up to 20 s of real time, idling the looper so a result posted by
        // the task is applied.
        for (long end = System.currentTimeMillis() + 20000; view.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("MapImageTask did not finish", view.getDrawable());
        // The drawable is always set; an empty result shows up as a null bitmap inside it.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
