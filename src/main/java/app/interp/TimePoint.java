package app.interp;

/**
 * Marker type that {@link JulianDate} and {@link Interpolator} implement; it declares nothing.
 */
public interface TimePoint {
}
