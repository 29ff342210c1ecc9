/*
 * Callback that hands back one string result.
 */
package com.wi.detail;

public interface ResultCallback {
    void onResult(String result);
}
