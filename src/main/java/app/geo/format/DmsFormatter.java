package app.geo.format;

import java.text.NumberFormat;

/* DmsFormatter - format angles in degrees as degrees and decimal minutes,
* with a hemisphere letter in front.
*/
public class DmsFormatter {

private static NumberFormat integerFormat = NumberFormat.getInstance();
private static NumberFormat fractionFormat = null;
private static NumberFormat smallFormat = null;
static {
	integerFormat.setMinimumIntegerDigits(3);
	integerFormat.setMaximumIntegerDigits(3);
	integerFormat.setMaximumFractionDigits(0);	/* REALLY integers */
	/* Set up some global NumberFormats */
	fractionFormat = NumberFormat.getInstance();
	fractionFormat.setMinimumFractionDigits(0);
	fractionFormat.setMaximumFractionDigits(7);
	smallFormat = NumberFormat.getInstance();
	smallFormat.setMinimumFractionDigits(0);
	smallFormat.setMaximumFractionDigits(3);
}

public static String formatDms(double angle, char pname, char mname) {
	StringBuilder sb = new StringBuilder(12);
	appendDms(angle, pname, mname, sb);
	return sb.toString();
}

/* Writes exactly 12 characters into sb: hemisphere letter, degrees,
 * degree sign, minutes with three decimals and a closing quote.
 */
public static void appendDms(double angle_in, char pname, char mname, StringBuilder sb) {
	// Any existing content of sb is cut or padded to 12 characters. All twelve positions are then
	// overwritten, so nothing earlier is kept.
	if (sb.length() != 12) {
		sb.setLength(12);
	}
	double angle = angle_in;
	// The sign picks the hemisphere letter, and only the magnitude is formatted.
	if (angle < 0) {
		sb.setCharAt(0,  mname);
		angle = -angle;
	} else {
		sb.setCharAt(0, pname);
	}
	
	// Fractions are truncated, not rounded. For 12.5125: degrees 12, minutes 750.75 % 60 = 30,
	// thousandths 750750 % 1000 = 750, giving "N 12°30.750'".
	int intAngle = (int)angle;
	/* Get & format Minutes */
	int intMin = (int)(angle*60%60);
	/* Get & format thousandths of a minute */
	int intMSec = (int)(angle * 60000 % 1000);
	/* Format the angle */
	sb.setCharAt(1,  intAngle < 100 ? ' ' : (char)(intAngle/100+'0'));
	sb.setCharAt(2,  intAngle < 10 ? ' ' : (char)((intAngle / 10) % 10 + '0'));
	sb.setCharAt(3,  (char)(intAngle % 10 + '0'));
	/* Degree sign, then the Int Minutes */
	sb.setCharAt(4,  '\u00B0');
	sb.setCharAt(5, (char)(intMin/10 + '0'));
	sb.setCharAt(6,  (char)(intMin%10 + '0'));
	/* Format the Milli-minutes */
	sb.setCharAt(7, '.');
	sb.setCharAt(8, (char)(intMSec/100 + '0'));
	sb.setCharAt(9, (char)(intMSec/10 % 10 + '0'));
	sb.setCharAt(10, (char)(intMSec % 10 + '0'));
	sb.setCharAt(11, '\'');
}

}
