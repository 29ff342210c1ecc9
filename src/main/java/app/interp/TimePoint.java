package app.interp;

/**
 * A point in time, such as a {@link JulianDate}.
 */
public interface TimePoint {
}
