package app.interp;

import app.geo.Position;

/**
 * The sun or the moon as seen from an {@link Observation}, using the low-precision formulas of the
 * astronomical almanacs (about 0.01 degree for the sun, 0.3 degree for the moon).
 */
public class Body {

    /**
     * The quantities get() can return.
     */
    public enum Field { RISE_TIME, SET_TIME, LOCAL_ALTITUDE }

    /** Moon longitude terms (sine) with the parallax terms (cosine) of the same argument:
     * amplitude, parallax amplitude, phase and rate per Julian century, in degrees. */
    private static final double[] LONGITUDE = {6.29, 0.0518, 135.0, 477198.87, -1.27, 0.0095, 259.3, -413335.36,
            0.66, 0.0078, 235.7, 890534.22, 0.21, 0.0028, 269.9, 954397.74, -0.19, 0, 357.5, 35999.05,
            -0.11, 0, 186.5, 966404.03};
    /** Moon latitude terms (sine): amplitude, phase and rate per Julian century, in degrees. */
    private static final double[] LATITUDE = {5.13, 93.3, 483202.02, 0.28, 228.2, 960400.89,
            -0.28, 318.3, 6003.15, -0.17, 217.6, -407332.21};

    private final Observation observation;
    /**
     * True for the moon. The sun has no latitude or parallax terms.
     */
    private final boolean moon;

    /**
     * The body reads the observation's time and place on every call, so later changes to the
     * Observation apply.
     */
    Body(Observation observation, boolean moon) {
        this.observation = observation;
        this.moon = moon;
    }

    /**
     * LOCAL_ALTITUDE: altitude in radians at the observation's time and place. RISE_TIME and
     * SET_TIME: UT hours (0 to 24) of the event on the UT date of the observation's time; when it
     * does not occur on that date, the UT hours of the event on the next date plus 24.
     *
     * @throws AstroError when the event does not occur within those two dates
     */
    public double get(Field field) throws AstroError {
        JulianDate time = observation.getTime();
        if (field == Field.LOCAL_ALTITUDE) {
            return altitude(time.getJd(), time.getTerrestrialJd(), false);
        }
        // Altitude above the rise/set altitude at each whole hour from 0h UT to 48h UT.
        double day = Math.floor(time.getJd() - 0.5) + 0.5;
        // Delta T is taken as seconds and turned into days, giving the Terrestrial Time of each
        // hour.
        double dt = time.getDeltaT() / 86400.0;
        double[] alt = new double[49];
        for (int h = 0; h <= 48; h++) {
            alt[h] = altitude(day + h / 24.0, day + h / 24.0 + dt, true);
        }
        boolean rise = field == Field.RISE_TIME;
        for (int h = 0; h < 48; h++) {
            // A rise is a change from below zero to zero or above, a set the reverse. The first
            // crossing in the 48 hours wins.
            if ((alt[h] < 0) == rise && (alt[h + 1] < 0) != rise) {
                // Bisection on the curve through three hourly values around the crossing.
                int m = Math.max(h, 1);
                double[] x = {m - 1, m, m + 1};
                double[] y = {alt[m - 1], alt[m], alt[m + 1]};
                double lo = h;
                double hi = h + 1;
                // Twenty halvings of one hour leave about 0.0034 seconds.
                for (int i = 0; i < 20; i++) {
                    double mid = (lo + hi) / 2;
                    if ((Interpolator.interpolate2(x, y, mid) < 0) == rise) {
                        lo = mid;
                    } else {
                        hi = mid;
                    }
                }
                // Hours from 0h UT of the date, so above 24 when the event falls on the next date.
                return (lo + hi) / 2;
            }
        }
        // Reached when there is no crossing in 48 hours, for instance a sun that stays above or
        // below the horizon.
        throw new AstroError(field + " does not occur within two dates");
    }

    /**
     * Right ascension, declination and horizontal parallax (radians) at Terrestrial Time jd.
     */
    private double[] place(double jd) {
        // Days and Julian centuries from JD 2451545.0.
        double n = jd - 2451545.0;
        double t = n / 36525.0;
        double lon;
        double lat = 0;
        double parallax = 0;
        if (moon) {
            lon = 218.32 + 481267.881 * t;
            parallax = 0.9508;
            // LONGITUDE holds groups of four and LATITUDE groups of three. A term added to either
            // must keep that layout.
            for (int i = 0; i < LONGITUDE.length; i += 4) {
                double arg = Math.toRadians(LONGITUDE[i + 2] + LONGITUDE[i + 3] * t);
                lon += LONGITUDE[i] * Math.sin(arg);
                parallax += LONGITUDE[i + 1] * Math.cos(arg);
            }
            for (int i = 0; i < LATITUDE.length; i += 3) {
                lat += LATITUDE[i] * Math.sin(Math.toRadians(LATITUDE[i + 1] + LATITUDE[i + 2] * t));
            }
        } else {
            // The sun keeps latitude 0 and parallax 0, so altitude() applies no parallax to it.
            double g = Math.toRadians(357.528 + 0.9856003 * n);
            lon = 280.460 + 0.9856474 * n + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g);
        }
        lon = Math.toRadians(lon);
        lat = Math.toRadians(lat);
        double eps = Math.toRadians(23.439 - 0.0000004 * n);
        // atan2 keeps the right ascension in the correct quadrant, between -pi and pi.
        double ra = Math.atan2(Math.sin(lon) * Math.cos(eps) - Math.tan(lat) * Math.sin(eps), Math.cos(lon));
        double dec = Math.asin(Math.sin(lat) * Math.cos(eps) + Math.cos(lat) * Math.sin(eps) * Math.sin(lon));
        return new double[]{ra, dec, Math.toRadians(parallax)};
    }

    /**
     * Altitude (radians) at UT jd ut and TT jd tt; with horizon, less the altitude of the centre
     * at rise and set (refraction 34', the disc's radius).
     */
    private double altitude(double ut, double tt, boolean horizon) {
        double[] p = place(tt);
        Position position = observation.getObserverPosition();
        double lat = position.getLatitude();
        // Hour angle = local sidereal time - right ascension.
        double ha = Math.toRadians(280.46061837 + 360.98564736629 * (ut - 2451545.0))
                + position.getLongitude() - p[0];
        double alt = Math.asin(Math.sin(lat) * Math.sin(p[1]) + Math.cos(lat) * Math.cos(p[1]) * Math.cos(ha));
        // Seen from the surface the moon stands lower by its parallax in altitude.
        alt -= p[2] * Math.cos(alt);
        // Rise and set are the zero crossings of this result. -0.8333 degrees is 34' of refraction
        // plus a 16' disc radius for the sun; the moon's radius is 0.2725 of its parallax.
        if (horizon) {
            alt -= moon ? Math.toRadians(-0.5667) - 0.2725 * p[2] : Math.toRadians(-0.8333);
        }
        return alt;
    }
}
