package com.wi.countryfacts;

/**
 * Told which fact key and rank were chosen for a comparison.
 */
public interface PairCallback {
    /**
     * key is the compare topic, and ranking is the rank to highlight.
     */
    void onPairReady(String key, String ranking);
}
