/*
 * Singleton holding two parallel lists, country codes and display names, for the regions the user
 * has enabled. Both lists start empty and are filled only by reload, which clears them and appends
 * regions in a fixed order: Asia, Africa, North America, South America, Oceania, Europe. Row n of
 * getCode and getName refers to the same country.
 */
package com.wi.utils;

import android.content.Context;

import com.wi.countryfacts.R;

import java.util.ArrayList;

public class RegionList {

    private static RegionList instance;

    private final Context context;
    private final ArrayList<String> codes;
    private final ArrayList<String> names;

    private RegionList(Context context) {
        this.context = context;
        codes = new ArrayList<>();
        names = new ArrayList<>();
    }

    /**
     * Adds every code listed in codesId when the region's checkbox is on, which it is by default.
     * Codes without a "data_" array are skipped so both lists stay aligned.
     */
    private void addRegions(int checkboxKeyId, int codesId) {
        if (CountryUtils.getBooleanPref(context, checkboxKeyId, true)) {
            String content = context.getResources().getString(codesId);
            // Codes come from a comma-separated string resource, so "fr,de" looks up data_fr and
            // data_de; a code listed in two regions appears twice.
            String[] list = content.split(",");
            for (int i = 0; i < list.length; i++) {
                int rid = context.getResources().getIdentifier("data_" + list[i], "array", context.getApplicationContext().getPackageName());
                if (rid != 0) {
                    String[] array = context.getResources().getStringArray(rid);
                    // Arrays with fewer than two elements get the name "?".
                    String name = array.length > 1 ? array[1] : "?";
                    codes.add(list[i]);
                    names.add(name);
                }
            }
        }
    }

    public static RegionList getInstance(Context context) {
        if (instance == null)
            instance = new RegionList(context);
        return instance;
    }

    public String getCode(int row) {
        return codes.get(row);
    }

    public String getName(int row) {
        return names.get(row);
    }

    public int size() {
        return codes.size();
    }

    public void reload() {
        codes.clear();
        names.clear();
        addRegions(R.string.keyCbAsia, R.string.Asia);
        addRegions(R.string.keyCbAfrica, R.string.Africa);
        // keyCbAmerica gates both the North and South American lists.
        addRegions(R.string.keyCbAmerica, R.string.North_America);
        addRegions(R.string.keyCbAmerica, R.string.South_America);
        addRegions(R.string.keyCbOceania, R.string.Oceania);
        addRegions(R.string.keyCbEurope, R.string.Europe);
    }

}
