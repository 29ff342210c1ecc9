package com.wi.utils;

/**
 * A time of day. toString rounds the seconds and carries them into minutes and hours, wrapping 24
 * back to 0.
 */
public class ClockTime {

    private int hours;
    private int minutes;
    private double seconds;
    private boolean wholeSeconds = true;

    public ClockTime(int hours, int minutes, double seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    private String padTwoDigits(int val) {
        // For instance, converts 8 to "08", but 23 stays "23"
        if (val < 10)
            return "0" + val;
        return String.valueOf(val);
    }

    public String formatHoursMinutes() {
        // Return this value as "19:30", for instance
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes);
    }

    @Override
    public String toString() {
        // Return this value as "08:19", for instance; if wholeSeconds = true,
        // seconds rounding to 60 or more carry over into the minutes
        int h = hours;
        int m = minutes;
        String s;
        String hh;
        String mm;
        if (wholeSeconds) {
            int ss = (int) Math.round(seconds);
            s = ((ss < 10) ? "0" : "") + Integer.toString(ss);
            if (ss >= 60)
                m++;
        } else {
            // This branch is never taken, because wholeSeconds always stays true.
            s = ((seconds < 10) ? "0" : "") + Double.toString(seconds);
        }
        // For example, 23:59 with 59.6 seconds rounds to 60 seconds, giving 24:00 and then
        // "00:00".
        if (m >= 60) {
            m = 0;
            h++;
        }
        mm = ((m < 10) ? "0" : "") + Integer.toString(m);
        if (h >= 24)
            h = 0;
        hh = ((h < 10) ? "0" : "") + Integer.toString(h);
        return hh + ":" + mm;
    }
}
