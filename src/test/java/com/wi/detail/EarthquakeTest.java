/*
 * Robolectric tests of the earthquake screen, reached from the home screen's navigation drawer and
 * fed by stub servers that start once for the class. Before each test, the database helper's
 * static instance field is cleared and the stub's quake list is set back to null, so no test sees
 * another's stored rows or quakes. openFromDrawer builds the activity from the intent the home
 * screen starts. waitFor pumps the main looper until the background fetch has filled the list.
 * list and count then read the RecyclerView.
 */
package com.wi.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.wi.countryfacts.UsStatesTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.wi.countryfacts.HomeScreenTest;
import com.wi.countryfacts.MainActivity;
import com.wi.countryfacts.R;
import com.wi.countryfacts.Servers;
import com.wi.countryfacts.UsStatesTest;
import com.wi.stubs.UsgsFeedServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import app.worldinfo.EarthquakeDbHelper;

@RunWith(RobolectricTestRunner.class)
public class EarthquakeTest {

    @BeforeClass
    public static void servers() {
        Servers.start();
    }

    @Before
    public void freshDatabase() throws Exception {
        // The helper is a process-wide singleton; each test has its own app and files.
        Field instance = EarthquakeDbHelper.class.getDeclaredField("instance");
        // The field is reached by reflection from outside its class, so access checks must be
        // turned off before set, or a private field would throw IllegalAccessException.
        instance.setAccessible(true);
        // The field is static, so the target object passed is null; after this the helper from an
        // earlier test is no longer held.
        instance.set(null, null);
        // The cast makes the null the whole varargs array rather than one null element inside a
        // one-element array.
        UsgsFeedServer.setQuakes((UsgsFeedServer.Quake[]) null);
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round so results posted from
     * background threads reach the views before the next check.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each sleep, so a condition that never holds fails
            // about 10 s after the call instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Home screen, drawer item "Earthquakes", the drawer closes: the earthquake screen. */
    static EarthquakeListActivity openFromDrawer() {
        MainActivity home = HomeScreenTest.launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opening and closing with animation off changes the drawer state at once, with no
        // animation frames left to run.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Fires the menu item's action the way a tap would, which makes the home activity start
        // the next activity.
        nav.getMenu().performIdentifierAction(R.id.nav_earthquakes, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is checked and then built by hand; setup takes the activity through create, start and
        // resume.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EarthquakeListActivity.class.getName(), next.getComponent().getClassName());
        EarthquakeListActivity activity = Robolectric.buildActivity(EarthquakeListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RecyclerView list(EarthquakeListActivity activity) {
        return UsStatesTest.laidOut(activity.findViewById(R.id.item_list), 2000);
    }

    static int count(EarthquakeListActivity activity) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.item_list)).getAdapter();
        // Returns -1 while no adapter is set, so waitFor keeps polling, and this stays distinct
        // from an empty list at 0.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void listsTheFeedStoresItAndShowsStoredRowsOffline() throws Exception {
        final EarthquakeListActivity activity = openFromDrawer();
        // The default day feed: 2.5+ within a day, newest first.
        waitFor(() -> count(activity) == 4);
        RecyclerView list = list(activity);
        assertEquals("14km SSE of Ridgecrest, CA", text(list, 0, R.id.tv_place));
        assertEquals("2.9", text(list, 0, R.id.tv_magnitude));
        assertEquals("7.8 km", text(list, 0, R.id.tv_depth));
        Context app = RuntimeEnvironment.getApplication();
        // Opens the file the app writes in its databases directory; flags 0 is
        // SQLiteDatabase.OPEN_READWRITE.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("worldinfoearthquake.db").getPath(), null, 0);
        Cursor stored = db.rawQuery("SELECT time FROM earthquake WHERE place = ?", new String[] {"14km SSE of Ridgecrest, CA"});
        assertTrue(stored.moveToFirst());
        // The row's time must equal the stored epoch milliseconds formatted in the default time
        // zone, with two spaces before the bracketed date.
        assertEquals(new SimpleDateFormat("HH:mm  [yyyy-MM-dd]").format(new Date(stored.getLong(0))), text(list, 0, R.id.tv_time));
        assertEquals(4, DatabaseUtils.queryNumEntries(db, "earthquake"));
        stored.close();
        db.close();

        // Offline the screen shows what is stored, although the feed now holds other quakes.
        UsgsFeedServer.setQuakes(new UsgsFeedServer.Quake("x1", 3.0, "Elsewhere", 60000, 1, 2, 3));
        // Clearing the active network info puts the emulated device offline for the screen opened
        // next.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EarthquakeListActivity offline = openFromDrawer();
        // Offline there is no count change to wait for, so a fixed 300 ms sleep and one looper
        // idle give any background work time to finish before counting.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, count(offline));
        assertEquals("14km SSE of Ridgecrest, CA", text(list(offline), 0, R.id.tv_place));
    }

    @Test
    public void anotherFeedFetchesItAndTheListChanges() throws Exception {
        final EarthquakeListActivity activity = openFromDrawer();
        waitFor(() -> count(activity) == 4);
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // Selects the week item in the toolbar menu the way a tap would.
        bar.getMenu().performIdentifierAction(R.id.quake_week, 0);
        // The week feed lists only 4.5+ quakes of the last seven days.
        waitFor(() -> count(activity) == 2);
        RecyclerView list = list(activity);
        assertEquals("4.8", text(list, 0, R.id.tv_magnitude));
        assertEquals("5.3", text(list, 1, R.id.tv_magnitude));
        // The selected feed's menu item stays checked after the list changes.
        assertTrue(bar.getMenu().findItem(R.id.quake_week).isChecked());
    }

    @Test
    public void tappingAQuakeMarksItAndShowsItOnTheMap() throws Exception {
        final EarthquakeListActivity activity = openFromDrawer();
        waitFor(() -> count(activity) == 4);
        RecyclerView list = list(activity);
        // Taps the second row, so the first row can be checked to stay unmarked.
        View row = list.getChildAt(1);
        // The touch point is 10 px inside the row's top-left corner; getLeft and getTop are
        // relative to the list, which is the coordinate space dispatchTouchEvent uses.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, count as a tap rather than a scroll or
        // a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Lays the list out again, because the tap can rebind rows and change their backgrounds.
        list = list(activity);
        int marked = activity.getResources().getColor(R.color.light_blue_100);
        assertEquals(marked, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        assertTrue(marked != ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());

        EarthquakeMapFragment detail = (EarthquakeMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.item_detail_container);
        // A one-element array lets the callback lambda hand the map back, since it may only
        // capture effectively final locals.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) detail.getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        // The map is delivered asynchronously, so the looper must idle before map[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        Marker marker = map[0].getMarkers().get(0);
        assertEquals(61.2106, marker.getPosition().latitude, 1e-9);
        assertEquals(-149.4981, marker.getPosition().longitude, 1e-9);
        assertEquals("Magnitude: 2.5", marker.getTitle());
        // The marker snippet is the same formatted time string the tapped row shows.
        assertEquals(text(list, 1, R.id.tv_time), marker.getSnippet());
        // The camera is centred on the marker.
        assertEquals(marker.getPosition(), map[0].getCameraPosition().target);
    }
}
