/*
 * Robolectric tests of the screen showing the sun and moon for a country's capital. One test walks
 * from the home screen through the country list, the country page and its toolbar menu to that
 * screen. It checks the name, the local time, the 1440-point chart and its legend, and then, with
 * Joda's clock held fixed, checks that a time-tick broadcast moves the time label and the
 * highlight. The other two tests use call to invoke private methods by reflection, on an activity
 * that is built but not set up and whose year, month and day fields are set first.
 */
package com.wi.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.geo.Position;
import app.interp.Body;
import app.interp.Observation;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.wi.countryfacts.HomeScreenTest;
import com.wi.countryfacts.ListCountriesActivity;
import com.wi.countryfacts.MainActivity;
import com.wi.countryfacts.R;
import com.wi.countryfacts.Servers;
import com.wi.countryfacts.ShowCountryActivity;
import com.wi.widget.RankedItem;

import java.lang.reflect.Method;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SunMoonScreenTest {

    /**
     * Zone of the capital's clock in the first test; readings taken before and after the screen
     * opens bracket the screen's own reading.
     */
    private static final DateTimeZone LIMA = DateTimeZone.forID("America/Lima");

    /**
     * Takes the intent the from activity recorded, checks its target class, and builds and sets up
     * that activity, so screens chain the way a user would move through them.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Polls for up to 20 s without asserting inside the loop, then asserts once, so a timeout
     * fails on the final check; the looper idles before each sleep.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Home -> country list -> Peru -> menu: Lima's name, time and chart; a time tick moves the marker. */
    @Test
    public void countryMenuShowsSunAndMoonOfCapital() throws Exception {
        Servers.start();
        MainActivity home = HomeScreenTest.launch();
        home.findViewById(R.id.main_button_overview).performClick();
        ListCountriesActivity list = next(home, ListCountriesActivity.class);
        ListView rows = list.findViewById(R.id.listview);
        // Scans rows from the top for the item coded "pe"; the loop relies on that item being
        // present.
        int row = 0;
        while (!"pe".equals(((RankedItem) rows.getItemAtPosition(row)).getCode()))
            row++;
        // performItemClick needs a row view, so one is built from the adapter; the list's item
        // listener then starts the country activity.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, rows.getItemIdAtPosition(row));
        ShowCountryActivity country = next(list, ShowCountryActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar bar = country.findViewById(androidx.appcompat.R.id.action_bar);
        // performIdentifierAction returns true only when the menu item was handled.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.action_show_sun_moon_capital, 0));

        DateTime before = new DateTime(LIMA);
        ShowSunMoonCapitalActivity screen = next(country, ShowSunMoonCapitalActivity.class);
        final LineChart chart = screen.findViewById(R.id.chart_sun_moon);
        await(() -> chart.getData() != null);
        DateTime after = new DateTime(LIMA);
        assertEquals("Lima", ((TextView) screen.findViewById(R.id.tvCapitalName)).getText().toString());
        TextView time = screen.findViewById(R.id.tvLocaleTime);
        String shown = time.getText().toString();
        // Accepting either reading keeps the check stable when a minute boundary falls between
        // before and after.
        assertTrue(shown, shown.equals("Time " + before.toString("HH:mm")) || shown.equals("Time " + after.toString("HH:mm")));
        // The highlight's x index is a minute of the day, from 0 to 1439; for example 14:05 is
        // 14*60+5 = 845.
        int marker = chart.getHighlighted()[0].getXIndex();
        assertTrue(marker == before.getMinuteOfDay() || marker == after.getMinuteOfDay());

        // Legend times are local: at each shown minute the chart's curve is at the rise/set altitude.
        LineData data = chart.getData();
        // 1440 = 24 * 60, one chart point per minute of the day.
        assertEquals(1440, data.getXValCount());
        String[] labels = chart.getLegend().getLabels();
        // A label reads like "sun (▲hh:mm, ▼hh:mm)"; group 1 is the body, group 2 the rise time
        // and group 3 the set time.
        Pattern label = Pattern.compile("(sun|moon) \\(\u25B2(.+), \u25BC(.+)\\)");
        for (int s = 0; s < 2; s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            assertEquals(1440, set.getEntryCount());
            Matcher m = label.matcher(labels[s]);
            assertTrue(labels[s], m.matches() && m.group(1).equals(s == 0 ? "sun" : "moon"));
            for (int g = 2; g <= 3; g++) {
                String hhmm = m.group(g);
                // Only the moon's labels may hold "--:--" or "???" in place of a time, and those
                // are skipped; the sun's must be real times.
                if (s == 1 && (hhmm.equals("--:--") || hhmm.equals("???")))
                    continue;
                assertTrue(labels[s], hhmm.matches("[0-2]\\d:[0-5]\\d"));
                // For example "06:23" gives 6*60+23 = 383, the chart index for that minute.
                int minute = Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
                // The curve's value at that minute must be within 1.0 of -0.83.
                assertEquals(labels[s], -0.83, set.getEntryForIndex(minute).getVal(), 1.0);
            }
        }

        // The clock moves on (by 2 h 17 min here); the next time tick moves label and marker.
        final DateTime later = after.plusMinutes(137);
        // Holds Joda's clock at the later instant; the finally block restores the system clock so
        // later tests see real time.
        DateTimeUtils.setCurrentMillisFixed(later.getMillis());
        try {
            // The system normally sends this broadcast once a minute; sending it here makes the
            // screen react at once.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            await(() -> chart.getHighlighted()[0].getXIndex() == later.getMinuteOfDay());
            assertEquals("Time " + later.toString("HH:mm"), time.getText().toString());
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    /**
     * The activity is built but not set up, so no layout or lifecycle runs; only the three date
     * fields are filled before the named private method is invoked on it.
     */
    private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        ShowSunMoonCapitalActivity screen = Robolectric.buildActivity(ShowSunMoonCapitalActivity.class).get();
        for (String[] f : new String[][] {{"year", "2024"}, {"month", "5"}, {"day", "21"}}) {
            java.lang.reflect.Field field = ShowSunMoonCapitalActivity.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            field.setInt(screen, Integer.parseInt(f[1]));
        }
        Method method = ShowSunMoonCapitalActivity.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        // Returns the method's result, boxed for primitives; an exception from the method arrives
        // wrapped in InvocationTargetException.
        return method.invoke(screen, args);
    }

    /** Hours to hh:mm round to the nearest minute and carry 60 minutes into the hour. */
    @Test
    public void formatTimeRoundsToMinutes() throws Exception {
        Class<?>[] types = {double.class};
        // 6.1 h is 6 h 6 min; 7.999 h is 7 h 59.94 min, which rounds to 60 minutes and carries
        // into 08:00.
        assertEquals("06:06", call("formatTime", types, 6.1));
        assertEquals("08:00", call("formatTime", types, 7.999));
    }

    /**
     * 21 June 2024. Washington: the sun sets at 00:37 UT the next day (20:37 EDT), and the moon rises
     * at 00:53 UT the next day (20:53 EDT; 20:54 here), its UT date having no moonrise. Tokyo: the
     * moon sets at 03:05 JST, on the previous UT date. At 78 N the sun does not set, which gives "???".
     */
    @Test
    public void eventTimesAreLocal() throws Exception {
        // One parameter list serves every computeEventTime call: zone, observation, body and which
        // event field to format.
        Class<?>[] types = {TimeZone.class, Observation.class, Body.class, Body.Field.class};
        TimeZone newYork = TimeZone.getTimeZone("America/New_York");
        Observation obs = new Observation();
        // fromDegrees takes latitude then longitude, here 38.883 north and 77.033 west.
        obs.setObserverPosition(Position.fromDegrees(38.883f, -77.033f));
        assertEquals("05:43", call("computeEventTime", types, newYork, obs, obs.getSun(), Body.Field.RISE_TIME));
        assertEquals("20:37", call("computeEventTime", types, newYork, obs, obs.getSun(), Body.Field.SET_TIME));
        assertEquals("20:54", call("computeEventTime", types, newYork, obs, obs.getMoon(), Body.Field.RISE_TIME));
        // The same Observation is reused; moving the observer changes every later computation.
        obs.setObserverPosition(Position.fromDegrees(35.683f, 139.75f));
        assertEquals("03:05", call("computeEventTime", types, TimeZone.getTimeZone("Asia/Tokyo"), obs,
                obs.getMoon(), Body.Field.SET_TIME));
        // At 78.2 degrees north the set time has no value, and the method formats that as "???".
        obs.setObserverPosition(Position.fromDegrees(78.2f, 15.6f));
        assertEquals("???", call("computeEventTime", types, TimeZone.getTimeZone("Europe/Oslo"), obs,
                obs.getSun(), Body.Field.SET_TIME));
    }
}
