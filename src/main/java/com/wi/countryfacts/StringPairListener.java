package com.wi.countryfacts;

/**
 * Told which fact row with a matching page was tapped, with its value.
 */
public interface StringPairListener {
    /**
     * key identifies the tapped row; value is that row's value.
     */
    void onStringPair(String key, String value);
}
