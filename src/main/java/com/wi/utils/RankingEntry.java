package com.wi.utils;

/**
 * One line of a compare file: the rank, the country code and the value.
 */
public class RankingEntry {

    private final String position;
    private final String countryCode;
    private final String value;

    /**
     * All three values are kept as the text of the file, without parsing.
     */
    public RankingEntry(String position, String countryCode, String value) {
        this.position = position;
        this.countryCode = countryCode;
        this.value = value;
    }

    public String getPosition() {
        return position;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getValue() {
        return value;
    }

    /**
     * The rank text, as shown in the ranking list and stored in key_selected_ranking.
     */
    public String getName() {
        // Returns the same text as getPosition; the rank doubles as the row's name.
        return position;
    }
}
