/*
 * Holds three shared interval values, long, medium and short, as mutable public statics.
 */
package com.wi.utils;

public class Durations {
    public static int LONG_INTERVAL = 300;
    public static int MEDIUM_INTERVAL = 60;
    public static int SHORT_INTERVAL = 30;
}
