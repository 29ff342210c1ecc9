package app.interp;

/** <p>Interpolate within a table of three points, using the first and
 * second differences of the tabulated values.</p>
 */
public class Interpolator implements TimePoint {

/**
 * Interpolate the value at x.
 *
 * <pre>
 *      posTable --- [{x0} {x1} {x2}]   arguments
 *     timeTable --- [{t0} {t1} {t2}]   tabulated values
 * </pre>
 * The result is t1 + n/2 * (dt0 + dt1 + n * d2t), where n = (x-x1)/(x1-x0) and dt0 and dt1
 * are the first differences and d2t the second difference of timeTable.
 * Both tables must have exactly three entries, the arguments equally spaced.
 */
public static double interpolate2(double[] posTable, double[] timeTable, double x)
{
	// Interpolation needs one tabulated value for each argument, so a length mismatch is rejected
	// before any differences are built.
	if (timeTable.length != posTable.length) {
		throw new IllegalArgumentException("Both tables for interpolate() must be the same length.");
	}

	// The formula below reads exactly two first differences and one second difference, which only
	// a three-entry table provides.
	if (timeTable.length != 3) {
		throw new IllegalArgumentException("interpolate() can only handle tables of length 3.  Sorry.");
	}
	// Two rows: the first differences of timeTable (two entries), then their single second
	// difference.
	double[][] differences = new double[timeTable.length -1][]; // first differences, then second differences
	for (int ii = 0; ii < (timeTable.length-1); ++ii) {
		double[] base;	/* each row is the difference of the row before it */
		if (ii == 0) {
			base = timeTable;
		} else {
			base = differences[ii - 1];
		}
		differences[ii] = differences(base);
	}

	// With posTable {0,1,2}, timeTable {1,4,9} and x = 1.5, the differences are 3, 5 and 2, so 4 +
	// 0.25 * (3 + 5 + 2 * 0.5) = 6.25.
	double n = (x - posTable[1]) / (posTable[1] - posTable[0]);
	double quad = timeTable[1] + n / 2 *
					(differences[0][0] + differences[0][1] + differences[1][0] * n);
	return (quad);
}
/**
* Compute a table of n-1 consecutive differences.
*/
private static double[] differences(double[] table)
{
	double[] delta = new double[table.length - 1];
	for (int ii = 0; ii < delta.length; ++ii) {
		delta[ii] = table[ii+1] - table[ii];
	}
	return delta;
}
}
