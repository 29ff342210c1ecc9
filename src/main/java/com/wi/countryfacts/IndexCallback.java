package com.wi.countryfacts;

/**
 * Told which photo of the list was tapped.
 */
public interface IndexCallback {
    /**
     * position is the photo's index in the list, and the photo pager opens at that index.
     */
    void onIndexChanged(int position);
}
