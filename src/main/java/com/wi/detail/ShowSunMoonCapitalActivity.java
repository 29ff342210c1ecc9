/*
 * Shows the selected country's capital with its current local time and a 24-hour chart of sun and
 * moon altitude. Both tasks read the string array resource "data_<country>": index 0 holds a time
 * zone id and index 3 holds coordinates. On each start, ChartDataTask computes 1440 per-minute
 * altitudes plus rise and set times off the UI thread, then sets the chart data and highlights the
 * current minute. While the activity is resumed, a time-tick receiver starts a LocalTimeTask every
 * minute, which refreshes the time text and the highlight without rebuilding the chart. The date
 * comes from the device calendar in onCreate.
 */
package com.wi.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.geo.Position;
import app.interp.AstroError;
import app.interp.Body;
import app.interp.JulianDate;
import app.interp.Observation;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.wi.countryfacts.R;
import com.wi.utils.ClockTime;
import com.wi.utils.CountryUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;

public class ShowSunMoonCapitalActivity extends AppCompatActivity {
    /**
     * Shared by both tasks and written only in their onPostExecute, which runs on the UI thread.
     */
    private TextView localTimeView;
    private LineChart chart;

    /**
     * Country abbreviation; "data_" plus this value names the array resource both tasks look up.
     */
    private String selectedCountry;
    private int day;
    /**
     * Zero-based, as Calendar returns it, so every use adds 1.
     */
    private int month;
    private int year;
    private PublisherAdView adView;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver timeTickReceiver;

    private class LocalTimeTask extends AsyncTask<String, Void, String> {
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it.
         */
        private Highlight marker;

        @Override
        protected String doInBackground(String... params) {
            int dataID = getResources().getIdentifier("data_" + selectedCountry,
                                              "array",
                                              getApplicationContext().getPackageName());
            // On a missing resource the message is shown as the time text and marker stays null.
            if (dataID == 0)
                return "showGraph(), cannot find data for " + selectedCountry;
            String[] dataArray = getResources().getStringArray(dataID);

            // TimeZone.getTimeZone falls back to GMT for an unknown id.
            TimeZone timeZone = TimeZone.getTimeZone(dataArray[0]);
            AbstractDateTime localTime_readOnly = new DateTime().withZone(DateTimeZone.forTimeZone(timeZone));
            ClockTime clock = new ClockTime(localTime_readOnly.getHourOfDay(),
                                     localTime_readOnly.getMinuteOfHour(),
                                     localTime_readOnly.getSecondOfMinute());

            String str = CountryUtils.getStringByName(ShowSunMoonCapitalActivity.this, "trl_time") + " " +
                                          clock.formatHoursMinutes();

            // Minute of the day, e.g. 14:35 gives 14*60+35 = 875, which is the x index of the
            // matching per-minute entry built by ChartDataTask; data set 0 is the sun.
            int localTimeMin = (localTime_readOnly.getHourOfDay() * 60) + // hours
                               localTime_readOnly.getMinuteOfHour();               // minutes
            marker = new Highlight(localTimeMin, 0);
            return str;
        }
        @Override
        protected void onPostExecute(String result) {
            localTimeView.setText(result);
            chart.highlightValue(marker);
        }
    }

    /**
     * chartData, marker and coordinateString are filled in doInBackground and used in
     * onPostExecute.
     */
    private class ChartDataTask extends AsyncTask<String, Void, String> {
        private LineData chartData;
        private Highlight marker;
        private String coordinateString;

        @Override
        protected String doInBackground(String... params) {
            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<Entry> yVal_suns  = new ArrayList<>();
            ArrayList<Entry> yVal_moons = new ArrayList<>();

            Context context = getApplicationContext();

            int dataID = getResources().getIdentifier("data_" + selectedCountry,
                                              "array",
                                              context.getPackageName());
            if (dataID == 0)
                return "showGraph(), cannot find data for " + selectedCountry;
            String[] dataArray = getResources().getStringArray(dataID);

            TimeZone timeZone = TimeZone.getTimeZone(dataArray[0]);

            DateTime localTime_readOnly = new DateTime().withZone(DateTimeZone.forTimeZone(timeZone));
            ClockTime clock = new ClockTime(localTime_readOnly.getHourOfDay(),
                                         localTime_readOnly.getMinuteOfHour(),
                                         localTime_readOnly.getSecondOfMinute());
            String titleStr = CountryUtils.getStringByName(ShowSunMoonCapitalActivity.this, "trl_time") + " " +
                              clock.formatHoursMinutes();
            // The offset is taken at the current instant, so it includes daylight saving in effect
            // now. Example: +05:30 gives 19,800,000 ms, so 330 min, 5 h and a 30 min residual. For
            // -03:30 it gives -210 min, -3 h and -30 min, because Java's / and % truncate toward
            // zero, so both parts keep the sign.
            int utcMilliSec = timeZone.getOffset(localTime_readOnly.toDate().getTime());
            int utcOffset_min = (utcMilliSec / 1000) / 60;
            int utcOffset_hours = utcOffset_min / 60;
            int residual_min = utcOffset_min % 60;
            coordinateString = dataArray[3];
            // The parsed values are divided by 1e6 below, so they are in millionths of a degree,
            // e.g. 52,520,000 becomes 52.52.
            final double latitude = CountryUtils.parseLatitude(coordinateString);
            final double longitude = CountryUtils.parseLongitude(coordinateString);
            final Observation locationCalculator
                    = new Observation();
            locationCalculator.setDate(year, month+1, day);
            locationCalculator.setObserverPosition(Position.fromDegrees((float) (latitude/1e6), (float) (longitude/1e6)));
            final Body sunBody = locationCalculator.getSun();
            final Body moonBody = locationCalculator.getMoon();
            // The up triangle marks the rise time and the down triangle the set time in the legend
            // label. Each call resets the calculator's time, which is why these calls come before
            // the loop sets per-minute times.
            String sunDataName  = "sun (\u25B2" + computeEventTime(timeZone, locationCalculator, sunBody, Body.Field.RISE_TIME) +
                                 ", \u25BC"  + computeEventTime(timeZone, locationCalculator, sunBody, Body.Field.SET_TIME) + ")";
            LineDataSet sunSet
                    = new LineDataSet(yVal_suns, sunDataName);
            sunSet.setColor(Color.RED);
            sunSet.setFillColor(Color.RED);
            sunSet.setLineWidth(1.5f);
            sunSet.setHighLightColor(Color.BLACK);
            sunSet.setHighlightLineWidth(2.0f);
            sunSet.setDrawVerticalHighlightIndicator(true);
            sunSet.setDrawHorizontalHighlightIndicator(false);
            sunSet.setDrawFilled(true);
            sunSet.setDrawValues(false);
            sunSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            String moonDataName = "moon (\u25B2" + computeEventTime(timeZone, locationCalculator, moonBody, Body.Field.RISE_TIME) +
                                  ", \u25BC" + computeEventTime(timeZone, locationCalculator, moonBody, Body.Field.SET_TIME) + ")";
            LineDataSet moonSet
                    = new LineDataSet(yVal_moons, moonDataName);
            moonSet.setColor(Color.BLUE);
            moonSet.setFillColor(Color.BLUE);
            moonSet.setLineWidth(1.5f);
            moonSet.setHighLightColor(Color.BLACK);
            moonSet.setHighlightLineWidth(2.0f);
            moonSet.setDrawVerticalHighlightIndicator(true);
            moonSet.setDrawHorizontalHighlightIndicator(false);
            moonSet.setDrawFilled(true);
            moonSet.setDrawValues(false);
            moonSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            // One step per local minute, 1440 in all. The label is the hour k, so each label
            // repeats 60 times and the axis shows only every 120th.
            for (int i=0; i<(24*60); i++) {
                int k = i/60;
                xVals.add("" + k);

                // x-coordinates of moon/sun should be fixed.
                // x-axis labeling is what changes

                locationCalculator.setTime(new JulianDate(year,
                                                                     month+1,
                                                                     day,
                                                                     k-utcOffset_hours,
                                                                     (i%60)-residual_min,
                                                                     0));
                try {
                    // The altitude is converted with deg = value*180/π; values below 0, below the
                    // horizon, fall under the axis minimum set in setupChart.
                    double degreeSun  = sunBody.get(Body.Field.LOCAL_ALTITUDE) * 180.0;
                    yVal_suns.add(new Entry((float) (degreeSun / Math.PI), i));
                    double degreeMoon = moonBody.get(Body.Field.LOCAL_ALTITUDE) * 180.0;
                    yVal_moons.add(new Entry((float) (degreeMoon / Math.PI), i));
                } catch (AstroError e) {
                    // One AstroError ends the whole task; its message becomes the time text, and
                    // chartData and marker stay null.
                    return e.getMessage();
                }
            }

            ArrayList<ILineDataSet> dataSets
                    = new ArrayList<>();
            dataSets.add(sunSet);
            dataSets.add(moonSet);

            // Labels and entries share the same minute index i, so x index n is both the label and
            // the altitude at minute n.
            chartData = new LineData(xVals, dataSets);

            int localTimeMin = (localTime_readOnly.getHourOfDay() * 60) + // hours
                               localTime_readOnly.getMinuteOfHour();               // minutes
            marker = new Highlight(localTimeMin, 0);
            return titleStr;
        }
        @Override
        protected void onPostExecute(String result) {
            localTimeView.setText(result);
            chart.setData(chartData);
            chart.highlightValue(marker);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears old data before the background work, so the chart shows its no-data text
            // until the new data arrives.
            chart.clear();
        }
    }

    /**
     * Turns decimal hours into hours and minutes rounded to the nearest minute. Example: 6.9999
     * gives 6 h and 59 min with a remainder of about 0.99, which rounds to 60 and carries to 7:00.
     * Hours of 24 or more are not wrapped here.
     */
    private String formatTime(double time) {
        int hours = (int) time;
        int minutes = (int) (60.0 * (time - hours));

        double remainder = 60.0 * (time - hours) - minutes;
        if (remainder > 0.5) {
            minutes++;
        }
        if (minutes == 60) {
            minutes = 0;
            hours++;
        }
        return new ClockTime(hours, minutes, 0.0).formatHoursMinutes();
    }

    /**
     * Returns the local rise or set time of the body on the selected date, "--:--" when that date
     * has none, or "???" on AstroError. The calculation starts at 00:00 UT of the date.
     */
    private String computeEventTime(TimeZone timeZone, Observation locationCal, Body body, Body.Field eventType) {
        // Built in the device's default zone, so the offset below is taken at that midnight
        // instant.
        DateTime s_localTime_readOnly = new DateTime(year, month + 1, day, 0, 0);
        locationCal.setTime(new JulianDate(s_localTime_readOnly.getYear(), s_localTime_readOnly.getMonthOfYear(), s_localTime_readOnly.getDayOfMonth(), 0, 0, 0));
        int milliSec = timeZone.getOffset(s_localTime_readOnly.toDate().getTime());
        // Whole minutes first, then hours as a fraction, e.g. +05:45 gives 20,700,000 ms, then 345
        // min, then 5.75.
        double offset = ((milliSec / 1000) / 60) / 60.0;
        double currentEventTime;
        try {
            // The rise time is read first even when eventType is SET_TIME; an error from either
            // call returns "???".
            body.get(Body.Field.RISE_TIME);
            currentEventTime = body.get(eventType) + offset;
        } catch (AstroError e) {
            return "???";
        }

        // A result of 24 or more means the event is on the next local day, so the selected day's
        // event is the one of the previous UT day: it is computed and 24 is subtracted; a
        // previous-day result under 24 means no event on this date.
        // A result below 0 (west of UTC) means the event is on the previous local day, so the next
        // day is computed and 24 is added; a next-day result of 0 or more means no event on this date.
        if (currentEventTime >= 24) {
            // We apparently stumbled into the next local day's event; the previous UT day's is ours
            DateTime previousDay = s_localTime_readOnly.minusDays(1);
            // Example: at offset +9, a set at 16.5 UT gives 25.5, so the previous UT day is
            // computed; a result of 24.8 becomes 0.8.
            locationCal.setTime(new JulianDate(previousDay.getYear(), previousDay.getMonthOfYear(), previousDay.getDayOfMonth(), 0, 0, 0));
            try {
                body.get(Body.Field.RISE_TIME);
                currentEventTime = body.get(eventType) + offset;
            } catch (AstroError e) {
                return "???";
            }
            if (currentEventTime < 24) {
                // no suitable event time found for currently selected date.
                return "--:--";
            } else {
                currentEventTime = currentEventTime - 24;
            }
        } else if (currentEventTime < 0) {
            DateTime nextDay = s_localTime_readOnly.plusDays(1);
            locationCal.setTime(new JulianDate(nextDay.getYear(), nextDay.getMonthOfYear(), nextDay.getDayOfMonth(), 0, 0, 0));
            try {
                body.get(Body.Field.RISE_TIME);
                currentEventTime = body.get(eventType) + offset;
            } catch (AstroError e) {
                return "???";
            }
            if (currentEventTime >= 0) {
                // no suitable event time found for currently selected date.
                return "--:--";
            } else {
                currentEventTime = currentEventTime + 24;
            }
        }
        // Moves to the event hour so the offset can be read again at the event's own instant.
        s_localTime_readOnly = s_localTime_readOnly.plusHours((int) currentEventTime);

        milliSec = timeZone.getOffset(s_localTime_readOnly.toDate().getTime());
        double eventOffset = ((milliSec / 1000) / 60) / 60.0;
        // Swaps the midnight offset for the event's offset, so a daylight saving change during the
        // day counts, e.g. 7.25 - 1 + 2 = 8.25.
        double eventTime = currentEventTime - offset + eventOffset;
        return formatTime(eventTime);
    }

    /**
     * The Y axes run from 0 to 90 degrees on both sides with Y zoom off. Tap and drag highlighting
     * are off, so the only highlight is the current minute set by the tasks.
     */
    private void setupChart() {
        chart = findViewById(R.id.chart_sun_moon);
        chart.setDescription("");
        chart.setNoDataTextDescription(getResources().getString(R.string.wait));
        chart.setScaleXEnabled(true);
        chart.setDrawGridBackground(true);
        chart.setScaleYEnabled(false);
        chart.getAxisRight().setAxisMinValue(0);
        chart.getAxisLeft().setAxisMinValue(0.0f);
        chart.getAxisRight().setAxisMaxValue(90.0f);
        chart.getAxisLeft().setAxisMaxValue(90.0f);

        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);

        XAxis xAxis = chart.getXAxis();
        // One label per 120 minutes, i.e. every two hours.
        xAxis.setLabelsToSkip(119);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

        Legend legend = chart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_sun_moon_capital);

        // Read once here, so a change of country needs a new activity.
        selectedCountry = CountryUtils.getStringPref(this,
                                                     R.string.key_selected_country,
                                                     R.string.default_country_abbreviation);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.trl_capitalCity);
            String countryName = CountryUtils.getDataName(this, selectedCountry);
            actionBar.setSubtitle(countryName);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TextView textView = findViewById(R.id.tvCapitalName);
        String capitalCity = CountryUtils.getDataCapital(this, selectedCountry);
        textView.setText(capitalCity);
        localTimeView = findViewById(R.id.tvLocaleTime);

        // The device's date and zone, not the capital's, choose the day that is charted.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        adView = findViewById(R.id.ad_view_capital_city);
        CountryUtils.loadAd(this, adView);
        setupChart();

        // Each tick starts a new LocalTimeTask, because an AsyncTask instance can run only once.
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (chart != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LocalTimeTask timeTask = new LocalTimeTask();
                            timeTask.execute();
                        }
                    });
            }
        };
    }

    @Override
    public void onDestroy() {
        // Releases the ad view before the activity is destroyed.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up button acts like back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws.
        if (timeTickReceiver != null)
            unregisterReceiver(timeTickReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, filter);
        if (adView != null) {
            // The ad is shown and resumed only when CountryUtils reports it is due; otherwise it
            // is hidden.
            if (CountryUtils.isAdDue(this)) {
                adView.setVisibility(View.VISIBLE);
                adView.resume();
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The chart is rebuilt each time the activity becomes visible, with the date still taken
        // from onCreate.
        ChartDataTask dataTask = new ChartDataTask();
        dataTask.execute();
    }

}
