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

import c.b.a.a.c.f_2;
import c.b.a.a.d.h;
import c.b.a.a.d.j;
import c.d.d.a.g;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.wi.countryfacts.R;
import com.wi.utils.ClockTime;
import com.wi.utils.CountryUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Shows the capital's local time and a 24-hour chart of sun and moon altitude for the country
 * stored in preferences, using the device's current date.
 */
public class ShowSunMoonCapitalActivity extends AppCompatActivity {
    private TextView localTimeView;
    private LineChart chart;

    private String selectedCountry;
    private int day;
    private int month;
    private int year;
    private PublisherAdView adView;
    private BroadcastReceiver timeTickReceiver;

    /**
     * Refreshes only the local-time label and the chart marker, without rebuilding the chart data;
     * it runs on each time-tick broadcast.
     */
    private class LocalTimeTask extends AsyncTask<String, Void, String> {
        private c.b.a.a.f.c_2 marker;

        @Override
        protected String doInBackground(String... voids) {
            // Country data is looked up by resource name "data_<country>"; element 0 is a time
            // zone ID and element 3 holds the coordinates.
            int dataID = getResources().getIdentifier("data_" + selectedCountry,
                                              "array",
                                              getApplicationContext().getPackageName());
            // An unknown country returns an error text that onPostExecute shows as the label,
            // while the marker stays null.
            if (dataID == 0)
                return "showGraph(), cannot find data for " + selectedCountry;
            String[] dataArray = getResources().getStringArray(dataID);

            TimeZone timeZone = TimeZone.getTimeZone(dataArray[0]);
            e.a.a.o.a_2 localTime_readOnly = new e.a.a.b_2().N(e.a.a.f_2.g(timeZone));
            ClockTime clock = new ClockTime(localTime_readOnly.m(),
                                     localTime_readOnly.p(),
                                     localTime_readOnly.r());

            String str = CountryUtils.getStringByName(ShowSunMoonCapitalActivity.this, "trl_time") + " " +
                                          clock.formatHoursMinutes();

            // Minutes since local midnight, matching the chart's x index, where one entry equals
            // one minute.
            int localTimeMin = (localTime_readOnly.m() * 60) + // hours
                               localTime_readOnly.p();               // minutes
            marker = new c.b.a.a.f.c_2(localTimeMin, 0);
            return str;
        }
        @Override
        protected void onPostExecute(String result) {
            localTimeView.setText(result);
            chart.o(marker);
        }
    }

    /**
     * Builds the full chart with 1440 sun points and 1440 moon points, one per minute of the
     * selected day, plus rise and set times in the legend.
     */
    private class ChartDataTask extends AsyncTask<String, Void, String> {
        private c.b.a.a.d.i chartData;
        private c.b.a.a.f.c_2 marker;
        private String coordinateString;

        @Override
        protected String doInBackground(String... voids) {
            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<h> yVal_suns  = new ArrayList<>();
            ArrayList<h> yVal_moons = new ArrayList<>();

            Context context = getApplicationContext();

            int dataID = getResources().getIdentifier("data_" + selectedCountry,
                                              "array",
                                              context.getPackageName());
            if (dataID == 0)
                return "showGraph(), cannot find data for " + selectedCountry;
            String[] dataArray = getResources().getStringArray(dataID);

            TimeZone timeZone = TimeZone.getTimeZone(dataArray[0]);

            e.a.a.b_2 localTime_readOnly = new e.a.a.b_2().N(e.a.a.f_2.g(timeZone));
            ClockTime clock = new ClockTime(localTime_readOnly.m(),
                                         localTime_readOnly.p(),
                                         localTime_readOnly.r());
            String titleStr = CountryUtils.getStringByName(ShowSunMoonCapitalActivity.this, "trl_time") + " " +
                              clock.formatHoursMinutes();
            // The zone offset at the current instant, split into whole hours and leftover minutes;
            // for +5:30 this gives 330 min, then 5 h and 30 min.
            int utcMilliSec = timeZone.getOffset(localTime_readOnly.f().getTime());
            int utcOffset_min = (utcMilliSec / 1000) / 60;
            int utcOffset_hours = utcOffset_min / 60;
            int residual_min = utcOffset_min % 60;
            coordinateString = dataArray[3];
            final double latitude = CountryUtils.parseLatitude(coordinateString);
            final double longitude = CountryUtils.parseLongitude(coordinateString);
            final g locationCalculator
                    = new g();
            // Calendar months are 0-based, so 1 is added here and wherever year/month/day feed a
            // date.
            locationCalculator.A(year, month+1, day);
            // The parsed coordinates are divided by 1e6, so they are expected in millionths of a
            // degree.
            locationCalculator.B(c.d.d.b.a_2.b((float) (latitude/1e6), (float) (longitude/1e6)));
            final c.d.d.a.c_2 sunBody = locationCalculator.t();
            final c.d.d.a.c_2 moonBody = locationCalculator.q();
            String sunDataName  = "sun (\u25B2" + computeEventTime(timeZone, locationCalculator, sunBody, c.d.d.a.c_2.o.RISE_TIME) +
                                 ", \u25BC"  + computeEventTime(timeZone, locationCalculator, sunBody, c.d.d.a.c_2.o.SET_TIME) + ")";
            j sunSet
                    = new j(yVal_suns, sunDataName);
            sunSet.Z(Color.RED);
            sunSet.i0(Color.RED);
            sunSet.j0(1.5f);
            sunSet.d0(Color.BLACK);
            sunSet.g0(2.0f);
            sunSet.f0(true);
            sunSet.e0(false);
            sunSet.k0(true);
            sunSet.a0(false);
            sunSet.Y(c.b.a.a.c.g.a_2.LEFT);

            String moonDataName = "moon (\u25B2" + computeEventTime(timeZone, locationCalculator, moonBody, c.d.d.a.c_2.o.RISE_TIME) +
                                  ", \u25BC" + computeEventTime(timeZone, locationCalculator, moonBody, c.d.d.a.c_2.o.SET_TIME) + ")";
            j moonSet
                    = new j(yVal_moons, moonDataName);
            moonSet.Z(Color.BLUE);
            moonSet.i0(Color.BLUE);
            moonSet.j0(1.5f);
            moonSet.d0(Color.BLACK);
            moonSet.g0(2.0f);
            moonSet.f0(true);
            moonSet.e0(false);
            moonSet.k0(true);
            moonSet.a0(false);
            moonSet.Y(c.b.a.a.c.g.a_2.LEFT);

            // Each x index i is a local minute of the day, and k is its hour label, so the 60
            // entries for one hour share a label.
            for (int i=0; i<(24*60); i++) {
                int k = (int) (i/60);
                xVals.add("" + k);

                // x-coordinates of moon/sun should be fixed.
                // x-axis labeling is what changes

                locationCalculator.C(new c.d.d.a.e_2(year,
                                                                     month+1,
                                                                     day,
                                                                     k-utcOffset_hours,
                                                                     (i%60)-residual_min,
                                                                     0));
                try {
                    // Altitude comes back in radians; multiplying by 180 and dividing by pi
                    // converts it to degrees, so pi/2 gives 90.
                    double degreeSun  = sunBody.o(c.d.d.a.c_2.o.LOCAL_ALTITUDE) * 180.0;
                    yVal_suns.add(new h((float) (degreeSun / Math.PI), i));
                    double degreeMoon = moonBody.o(c.d.d.a.c_2.o.LOCAL_ALTITUDE) * 180.0;
                    yVal_moons.add(new h((float) (degreeMoon / Math.PI), i));
                } catch (c.d.d.a.b_2 e) {
                    // A calculation failure at any minute drops the whole chart, and the error
                    // message becomes the label.
                    return e.getMessage();
                }
            }

            ArrayList<c.b.a.a.g.b.e_2> dataSets
                    = new ArrayList<>();
            dataSets.add(sunSet);
            dataSets.add(moonSet);

            chartData = new c.b.a.a.d.i(xVals, dataSets);

            int localTimeMin = (localTime_readOnly.m() * 60) + // hours
                               localTime_readOnly.p();               // minutes
            marker = new c.b.a.a.f.c_2(localTimeMin, 0);
            return titleStr;
        }
        @Override
        protected void onPostExecute(String result) {
            localTimeView.setText(result);
            chart.setData(chartData);
            chart.o(marker);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the old chart before recomputing, so onStart never stacks data on a previous
            // run.
            chart.h();
        }
    }

    /**
     * Turns fractional hours into H:M, so 6.75 gives 6:45.
     */
    private String formatTime(double time) {
        int hours = (int) time;
        int minutes = (int) (60.0 * (time - hours));

        double remainder = (time - 60*hours - minutes);
        if (remainder > 0.5) {
            minutes++;
        }
        return new ClockTime(hours, minutes, 0.0).formatHoursMinutes();
    }

    /**
     * Returns the local clock time of a rise or set on the selected date, "???" if the calculation
     * fails, or "--:--" if the event falls outside that date.
     */
    private String computeEventTime(TimeZone timeZone, g locationCal, c.d.d.a.c_2 satellite, c.d.d.a.c_2.o eventType) {
        e.a.a.b_2 s_localTime_readOnly = new e.a.a.b_2(year, month + 1, day, 0, 0);
        locationCal.C(new c.d.d.a.e_2(s_localTime_readOnly.t(), s_localTime_readOnly.q(), s_localTime_readOnly.l(), 0, 0, 0));
        int milliSec = timeZone.getOffset(s_localTime_readOnly.f().getTime());
        // The offset at local midnight, in hours; the event time is first shifted by this value.
        double offset = ((double) (((milliSec / 1000) / 60))) / 60.0;
        double currentEventTime;
        try {
            // RISE_TIME is queried before the requested event on each pass.
            satellite.o(c.d.d.a.c_2.o.RISE_TIME);
            currentEventTime = satellite.o(eventType) + offset;
        } catch (c.d.d.a.b_2 e) {
            return "???";
        }

        // A result of 24 or more means the event is on the next local day, so the next day is
        // computed and 24 is subtracted; a next-day result under 24 means no event on this date.
        if (currentEventTime >= 24) {
            // We apparently stumbled into an event that should be calculated for the next day
            s_localTime_readOnly = s_localTime_readOnly.F(1);
            locationCal.C(new c.d.d.a.e_2(s_localTime_readOnly.t(), s_localTime_readOnly.q(), s_localTime_readOnly.l(), 0, 0, 0));
            try {
                satellite.o(c.d.d.a.c_2.o.RISE_TIME);
                currentEventTime = satellite.o(eventType) + offset;
            } catch (c.d.d.a.b_2 e) {
                return "???";
            }
            if (currentEventTime < 24) {
                // no suitable event time found for currently selected date.
                return "--:--";
            } else {
                currentEventTime = currentEventTime - 24;
            }
        }
        s_localTime_readOnly = s_localTime_readOnly.G((int) currentEventTime);

        // The offset is recomputed at the event's hour, so a daylight-saving change after midnight
        // still gives the right clock time.
        milliSec = timeZone.getOffset(s_localTime_readOnly.f().getTime());
        double eventOffset = ((double) (((milliSec / 1000) / 60))) / 60.0;
        double eventTime = currentEventTime - offset + eventOffset;
        return formatTime(eventTime);
    }

    private void setupChart() {
        chart = findViewById(R.id.chart_sun_moon);
        chart.setDescription("");
        chart.setNoDataTextDescription(getResources().getString(R.string.wait));
        chart.setScaleXEnabled(true);
        chart.setDrawGridBackground(true);
        chart.setScaleYEnabled(false);
        // Both Y axes cover 0 to 90 degrees, so the sun and moon below the horizon are cut off.
        chart.getAxisRight().L(0);
        chart.getAxisLeft().L(0.0f);
        chart.getAxisRight().K(90.0f);
        chart.getAxisLeft().K(90.0f);

        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);

        f_2 xAxis = chart.getXAxis();
        // 119 is passed to the x axis.
        xAxis.y(119);
        xAxis.z(f_2.a_2.BOTH_SIDED);

        c.b.a.a.c.c_2 legend = chart.getLegend();
        legend.E(c.b.a.a.c.c_2.c_3.BELOW_CHART_CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_sun_moon_capital);

        selectedCountry = CountryUtils.getStringPref(this,
                                                     R.string.key_selected_country,
                                                     R.string.Africa);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.A(R.string.trl_capitalCity);
            String countryName = CountryUtils.getDataName(this, selectedCountry);
            actionBar.z(countryName);
            actionBar.r(true);
        }
        TextView textView = findViewById(R.id.tvCapitalName);
        String capitalCity = CountryUtils.getDataCode(this, selectedCountry);
        textView.setText(capitalCity);
        localTimeView = findViewById(R.id.tvLocaleTime);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        adView = findViewById(R.id.ad_view_capital_city);
        CountryUtils.loadAd(this, adView);
        setupChart();

        // Time ticks arrive once a minute; the receiver is registered in onResume and unregistered
        // in onPause.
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
        if (adView != null)
            adView.a();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.c();
        if (timeTickReceiver != null)
            unregisterReceiver(timeTickReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, filter);
        if (adView != null) {
            if (CountryUtils.isAdDue(this)) {
                adView.setVisibility(View.VISIBLE);
                adView.d();
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The chart is rebuilt on every onStart, but the date fields keep the day from onCreate.
        ChartDataTask dataTask = new ChartDataTask();
        dataTask.execute();
    }

}
