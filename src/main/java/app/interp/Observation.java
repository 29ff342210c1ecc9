package app.interp;

import app.geo.Position;

/**
 * An observer's place and time, and the sun and moon as seen from there.
 */
public class Observation {

    /**
     * Until set, the observer stands at latitude and longitude 0 and the time is the moment of
     * construction.
     */
    private Position position = Position.fromDegrees(0, 0);
    private JulianDate time = new JulianDate(System.currentTimeMillis());
    /**
     * Both bodies keep this Observation, so setting the time or place later changes what they
     * compute.
     */
    private final Body sun = new Body(this, false);
    private final Body moon = new Body(this, true);

    /**
     * Sets the time to 0h UT of the date (month 1-based).
     */
    public void setDate(int year, int month, int day) {
        time = new JulianDate(year, month, day, 0, 0, 0);
    }

    public void setObserverPosition(Position position) {
        this.position = position;
    }

    public void setTime(JulianDate time) {
        this.time = time;
    }

    public Body getSun() {
        return sun;
    }

    public Body getMoon() {
        return moon;
    }

    Position getObserverPosition() {
        return position;
    }

    JulianDate getTime() {
        return time;
    }
}
