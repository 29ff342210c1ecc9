package app.interp;

/**
 * Represents a Julian Date.
 * <p>
 * A Julian Date is a continuous count of days and fractions of days since
 * noon Universal Time (UT) on January 1, 4713 BC.
 */
public class JulianDate implements TimePoint {

    /**
     * The Julian date (UT).
     */
    private final double jd;

    /**
     * The Terrestrial Time Julian date (UT plus delta T).
     */
    private final double terrestrialJd;

    /**
     * Delta T for the date, in seconds.
     */
    private final double deltaT;

    public JulianDate(double jd) {
        this.jd = jd;
        double[] cal = toCalendar(jd);
        // Month plus day/31 gives the month-based value computeDeltaT expects, which it divides by
        // 12. For example, 16 March gives 3 + 16/31 ≈ 3.516, so y ≈ year + 0.293.
        this.deltaT = computeDeltaT((int) cal[0], cal[1] + cal[2]/31.0);
        // Delta T is in seconds and a day has 86400 of them. For example, 69 s adds about 0.000799
        // days.
        this.terrestrialJd = this.jd + this.deltaT / 86400.0;
    }

    public JulianDate(int year, int month, double day) {
        this(calendarToJd(year, month, day));
    }

    public JulianDate(int year, int month, int day, int hour, int minute, int second) {
        this(dateTimeToJd(year, month, day, hour, minute, second));
    }

    public JulianDate(long unixMillis) {
        this(unixMillisToJd(unixMillis));
    }

    /**
     * Compute Delta T for a year and a month with fractional day
     * (<code>fracyear</code>, divided by 12 to get the fraction of the year),
     * using piecewise polynomial approximations.
     *
     * @param year year
     * @param fracyear month with fractional day
     * @return delta T in seconds
     */
    public static double computeDeltaT(int year, double fracyear)  {
        double deltaT, u;
        double y = year + fracyear / 12.0;

        // The branch is chosen by the whole year, but each polynomial is evaluated at the
        // fractional year y.
        if (year < -500) {
            u = (y - 1820.0) / 100.0;
            deltaT = -20.0 + (32.0 * (u*u));
        } else if (year < 500) {
            u = y / 100.0;
            deltaT = 10583.6
                    - 1014.410 * u
                    + 33.78311 * u*u
                    - 5.952053 * u*u*u
                    - 0.1798452 * u*u*u*u
                    + 0.022174192 * u*u*u*u*u
                    + 0.0090316521 * u*u*u*u*u*u;
        } else if (year < 1600) {
            u = (y - 1000.0) / 100.0;
            deltaT = 1574.2
                    - 556.01 * u
                    + 71.23472 * u*u
                    + 0.319781 * u*u*u
                    - 0.8503463 * u*u*u*u
                    - 0.005050998 * u*u*u*u*u
                    + 0.0083572073 * u*u*u*u*u*u;
        } else if (year < 1700) {
            u = y - 1600.0;
            deltaT = 120.0
                    - 0.9808 * u
                    - 0.01532 * u*u
                    + (u*u*u) / 7129.0;
        } else if (year < 1800) {
            u = y - 1700.0;
            deltaT = 8.83
                    + 0.1603 * u
                    - 0.0059285 * u*u
                    + 0.00013336 * u*u*u
                    - (u*u*u*u) / 1174000.0;
        } else if (year < 1860) {
            u = y - 1800.0;
            deltaT = 13.72
                    - 0.332447 * u
                    + 0.0068612 * u*u
                    + 0.0041116 * u*u*u
                    - 0.00037436 * u*u*u*u
                    + 0.0000121272 * u*u*u*u*u
                    - 0.00000016990 * u*u*u*u*u*u
                    + 0.000000000875 * u*u*u*u*u*u*u;
        } else if (year < 1900) {
            u = y - 1860.0;
            deltaT = 7.62
                    + 0.5737 * u
                    - 0.251754 * u*u
                    + 0.01680668 * u*u*u
                    - 0.0004473624 * u*u*u*u
                    + (u*u*u*u*u) / 233174.0;
        } else if (year < 1920) {
            u = y - 1900.0;
            deltaT = -2.79
                    + 1.494119 * u
                    - 0.0598939 * u*u
                    + 0.0061966 * u*u*u
                    - 0.000197 * u*u*u*u;
        } else if (year < 1941) {
            u = y - 1920.0;
            deltaT = 21.20
                    + 0.84493 * u
                    - 0.076100 * u*u
                    + 0.0020936 * u*u*u;
        } else if (year < 1961) {
            u = y - 1950.0;
            deltaT = 29.07
                    + 0.407 * u
                    - (u*u)/233.0
                    + (u*u*u)/2547.0;
        } else if (year < 1986) {
            u = y - 1975.0;
            deltaT = 45.45
                    + 1.067 * u
                    - (u*u)/260.0
                    - (u*u*u)/718.0;
        } else if (year < 2005) {
            u = y - 2000.0;
            deltaT = 63.86
                    + 0.3345 * u
                    - 0.060374 * u*u
                    + 0.0017275 * u*u*u
                    + 0.000651814 * u*u*u*u
                    + 0.00002373599 * u*u*u*u*u;
        } else if (year < 2050) {
            u = y - 2000.0;
            deltaT = 62.92 + 0.32217*u + 0.005589*u*u;
        } else if (year < 2150) {
            // The linear term is zero at y = 2150, so this branch meets the parabola used beyond
            // 2150.
            u = (y - 1820.0) / 100.0;
            deltaT = -20.0 + (32.0 * (u*u)) - 0.5628 * (2150 - y);
        } else {
            u = (y - 1820.0) / 100.0;
            deltaT = -20.0 + (32.0 * (u*u));
        }

        return deltaT;
    }

    public static JulianDate fromTerrestrialJd(double terrestrialJd) {
        return new JulianDate(terrestrialToUniversalJd(terrestrialJd));
    }

    /**
     * Get a <code>double</code> Julian Date from millis since 1970 epoch.
     * 
     * @param unixMillis 1970 epoch millis
     * @return julian date
     */
    public static double unixMillisToJd(long unixMillis) {
        // This is the Julian date of 1970-01-01 00:00. For example, 86,400,000 ms gives 2440588.5.
        final double JD_EPOCH_1970 = 2440587.5;
        return (unixMillis/1000.0/3600.0/24.0) + JD_EPOCH_1970;
    }

    /**
     * Convert a UTC julian date to calendar year/month/day.
     *
     * @param jd julian date (UTC)
     * @return array of {year, month, day}
     */
    public static double[] toCalendar(double jd) {
        double yr, mn, dom;   

        // Julian days start at noon. Adding half a day makes floor give the civil day number and f
        // the fraction since midnight.
        jd += 0.5; /* Astronomical to civil */

        double z = Math.floor(jd);
        double f = jd - z;

        double a;
        // Below this day number no century leap-year correction is applied.
        if (z < 2299161.0) {
            a = z;
        } else {
            double alpha = Math.floor ((z - 1867216.25) / 36524.25);
            a = z + 1 + alpha - Math.floor(alpha / 4);
        }

        double b = a + 1524.0;
        double c = Math.floor((b - 122.1) / 365.25);
        double d = Math.floor (365.25 * c);
        double e = Math.floor ((b - d) / 30.6001);
         
        // The day of month keeps the fraction f, so noon on the 1st comes out as 1.5.
        dom = b-d-Math.floor(30.6001*e) + f;

        // Here the counted year starts in March. Values 14 and 15 of e map to January and
        // February, which belong to the next calendar year, as the year test below reflects.
        if (e < 14.0)
            mn = e - 1.0;
        else
            mn = e - 13.0;

        if (mn > 2.0)
            yr = c - 4716.0;
        else
            yr = c - 4715.0;
        
        return new double[]{yr, mn, dom};
    }

    /**
     * Convert a Terrestrial Time julian date to a UTC Julian date.
     *
     * @param terrestrialJd julian date (TT)
     * @return Universal Time julian date
     */
    public static double terrestrialToUniversalJd(double terrestrialJd) {
        double[] cal = toCalendar(terrestrialJd);
        // Delta T is looked up once, from the calendar date of the TT value itself.
        double deltaT = computeDeltaT((int)cal[0], cal[1]+(cal[2]/31));
        return terrestrialJd - (deltaT/86400.0);
    }

    /**
     * Compute a Julian date from a calendar date.
     *
     * @param year
     * @param month
     * @param dom day of month with fractional part
     * @return julian date
     */
    public static double calendarToJd(int year, int month, double dom) {
        // January and February count as months 13 and 14 of the previous year, so a leap day
        // always falls at the end of the counted year.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }

        int a = (int) Math.floor(year / 100.0f);
        int b = 2 - a + (int) Math.floor(a / 4.0f);

        // The - 1524.5 puts the result on the noon-based count. For example, 1 January 2000 with
        // dom 1.5 (noon) gives 2452653 + 428 + 1.5 - 13 - 1524.5 = 2451545.0.
        return ((int)Math.floor(365.25 * (year + 4716))) +
                ((int)Math.floor(30.6001 * (month + 1))) +
                dom + b - 1524.5;
    }

    /**
     * Compute a Julian date from a UTC date-time.
     *
     * @param year
     * @param month
     * @param dom day of month
     * @param hr hour of day
     * @param min minute
     * @param sec second
     * @return julian date
     */
    public static double dateTimeToJd(int year, int month, double dom, int hr, int min, int sec) {
        // The time of day is folded into the fractional day. For example, 18:00:00 adds 0.75.
        return calendarToJd(year, month, dom + (sec/3600.0 + min/60.0 + hr) / 24.0);
    }

    /**
     * Get the Terrestrial Time Julian Date.
     *
     * @return JD value
     */
    public double getTerrestrialJd() {
        return this.terrestrialJd;
    }

    public double getJd() {
        return jd;
    }

    public double getDeltaT() {
        return deltaT;
    }

}
