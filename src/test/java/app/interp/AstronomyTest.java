package app.interp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.geo.Position;

import org.junit.Test;

/** Reference values from PyEphem 4.1 (no refraction in altitudes; horizon -0:34 for rise and set). */
public class AstronomyTest {

    /**
     * Only the date and the position; a test that needs an hour sets the time itself.
     */
    private static Observation at(double lat, double lon, int year, int month, int day) {
        Observation obs = new Observation();
        obs.setDate(year, month, day);
        obs.setObserverPosition(Position.fromDegrees(lat, lon));
        return obs;
    }

    @Test
    public void sunAndMoonMatchReferenceValues() throws AstroError {
        // June solstice, 52 N 5 E, 11:40 UT (local noon): the sun stands 61.4 degrees high.
        Observation obs = at(52, 5, 2024, 6, 21);
        obs.setTime(new JulianDate(2024, 6, 21, 11, 40, 0));
        // Tolerance 0.1 degree.
        assertEquals(61.43, Math.toDegrees(obs.getSun().get(Body.Field.LOCAL_ALTITUDE)), 0.1);

        // Amsterdam, 15 January 2024 (UT hours): sun 07:43.6 / 15:56.0, moon 10:02.4 / 21:28.3.
        obs = at(52.37, 4.90, 2024, 1, 15);
        // Times are decimal UT hours, so 07:43.6 is about 7.727; tolerance is 2 minutes for the
        // sun and 5 for the moon.
        assertEquals(7.7271, obs.getSun().get(Body.Field.RISE_TIME), 2 / 60.0);
        assertEquals(15.9341, obs.getSun().get(Body.Field.SET_TIME), 2 / 60.0);
        assertEquals(10.0400, obs.getMoon().get(Body.Field.RISE_TIME), 5 / 60.0);
        assertEquals(21.4715, obs.getMoon().get(Body.Field.SET_TIME), 5 / 60.0);
    }

    @Test
    public void eventMissingOnItsDateComesFromTheNextOrThrows() throws AstroError {
        // No moonrise in Washington on the UT date 21 June 2024: the next one is at 00:53 UT, + 24.
        Observation washington = at(38.90, -77.04, 2024, 6, 21);
        // 24 + 53 / 60 = 24.883: an event on the next UT date is counted past 24.
        assertEquals(24 + 53 / 60.0, washington.getMoon().get(Body.Field.RISE_TIME), 5 / 60.0);
        // Midnight sun at 78 N: no sunset within the two dates.
        Observation polar = at(78.2, 15.6, 2024, 6, 21);
        // A sun that never sets within the two dates gives AstroError, not a value.
        assertThrows(AstroError.class, () -> polar.getSun().get(Body.Field.SET_TIME));
    }

    /**
     * The points are spaced 2 apart; getting 16 at x = 3 shows the spacing is used, and a
     * quadratic is fitted exactly.
     */
    @Test
    public void interpolationTakesTheArgumentSpacing() {
        // (x + 1)^2 tabulated at 0, 2 and 4: at 3 it is 16.
        assertEquals(16, Interpolator.interpolate2(new double[]{0, 2, 4}, new double[]{1, 9, 25}, 3), 1e-9);
    }
}
