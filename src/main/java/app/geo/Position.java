package app.geo;

import app.geo.format.DmsFormatter;

/** {@link Position} is a simple container object for the latitude and
 * longitude of a point on the surface of the globe, plus various
 * derived information based upon it.
 *
 * <p>A {@link Position} may hold NaN components, which makes it
 * easier to find missing data.  The class is immutable.</p>
 */
public class Position {
	/** Latitude, in radians */
	private double latitude; // radians, same as longitude, below...
	/* Longitude, in radians, east-positive-west-negative,
	 * normalized to the range -PI to PI.
	 */
	private double longitude;
	/* Position with both components NaN; built without the finiteness check */
	private static final Position nullPos = new Position(Double.NaN, Double.NaN, true);
	/** Creates a Position from latitude and longitude in radians.
	 * Latitude is north positive and south negative, longitude is
	 * east positive.
	 * @param latitude in radians
	 * @param longitude in radians
	 */
	public Position(double latitude, double longitude) {
		// Public construction always checks finiteness; only nullPos skips the check.
		this(latitude, longitude, false);
	}
	/**
	 * @param latitude in radians
	 * @param longitude in radians
	 * @param unchecked If true, skip the check that both values are finite.
	 */
	private Position(double latitude, double longitude, boolean unchecked) {
		if (!unchecked &&
			(Double.isNaN(latitude) || Double.isInfinite(latitude) ||
				Double.isNaN(longitude) || Double.isInfinite(longitude))) {
				throw new IllegalArgumentException("Components of a Position must be finite");
		}
		// The fields are written only by normalize(), so this call must stay in every constructor.
		normalize(latitude, longitude);
		/* normalize() will set this.latitude and this.longitude */	
	}
	/** Creates a Position object from latitude and longitude in degrees.
	 */
	public static Position fromDegrees(double latitude, double longitude) {
		// Checked before the degree conversion so the exception message matches the one the
		// constructor gives.
		if (Double.isNaN(latitude) || Double.isInfinite(latitude) ||
			(Double.isNaN(longitude) || Double.isInfinite(longitude))) {
			throw new IllegalArgumentException("Components of a Position must be finite");
		}
		return new Position(Math.toRadians(latitude), Math.toRadians(longitude));
	}
	/** Normalize latitude to plus/minus 90 degrees and
	 * longitude to plus/minus 180 degrees.
      * @param lat latitude
      * @param lon longitude
	 */
	private void normalize(double lat, double lon){
		// If either component is NaN, both are stored as given, without clamping or wrapping, so
		// nullPos keeps two NaNs.
		if (Double.isNaN(lat) || Double.isNaN(lon)) {
			// NaN values are stored unchanged
		} else {
			double limit = (Math.PI/2);
			// Latitude is clamped, not wrapped: 100 degrees becomes 90 degrees.
			if (lat < -limit) {
				lat = -limit;
			} else if (lat > limit) {
				lat = limit;
			}
			/*
			 * now bring the longitude into range: make it positive first,
			 * then wrap it with %.
			 */
			while (lon < 0) {
				// Makes lon non-negative first, because Java's % keeps the sign of the dividend.
				lon += Math.PI * 2;		/* add 360 deg */
			}
			// Result lies in [-PI, PI): 3PI/2 gives (5PI/2 % 2PI) - PI = -PI/2, and exactly PI
			// gives -PI.
			lon = (lon + Math.PI) % (Math.PI*2);
			lon -= Math.PI;
		}
		latitude = lat; longitude = lon;
	}
	/** Format as degrees and minutes, latitude first, then longitude,
	 * separated by a space.
	 */
	public String toDmsString() {
		StringBuilder sb = new StringBuilder();
		sb.append(DmsFormatter.formatDms(Math.toDegrees(this.latitude), 'N', 'S'));
		sb.append(' ');		// keep a separater space
		sb.append(DmsFormatter.formatDms(Math.toDegrees(this.longitude), 'E', 'W'));
		return sb.toString();
		}
	/**
	 * Scale factor depending on latitude.
	 * @return Scale factor, or NaN if the latitude is NaN.
	 */
	public double getScaleFactor(){
		if (Double.isNaN(this.latitude)) {
			return Double.NaN;
		}
		// At the equator this gives 0.9983271 + 0.0016764 - 0.0000035 = 1.0; at either pole it
		// gives 0.9966472.
		double s = 0.9983271 + .0016764 * Math.cos(2 * this.latitude) -
						0.0000035 * Math.cos(4 * this.latitude);
		return s;
		}
	
	public double getLatitude(){
		return this.latitude;
	}
	/* Return the Longitude in degrees */
	public double getLongitudeDegrees(){
		if (Double.isNaN(this.longitude)) {
			return Double.NaN;
		} else {
			double angle = Math.toDegrees(this.longitude);
			return angle;
		}
	}
	/**
	 * Return the Longitude, in radians
	 */
	public double getLongitude(){
		return this.longitude;
	}
	/**
	 * Return a String representation of this object, i.e.
	 * just the Lat/Long.
	 */
	public String toString() {
		return toDmsString();
	}
	
}
