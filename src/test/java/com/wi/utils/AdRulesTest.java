/*
 * Checks CountryUtils.isAdDue against the default shared preferences in one sequence: no stored
 * click, a recent click, an old click, then the ads-removed flag.
 */
package com.wi.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wi.countryfacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    @Test
    public void adIsDueUnlessClickedRecentlyOrRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String clicked = context.getString(R.string.key_clicked_ad_time);
        assertTrue("no click stored", CountryUtils.isAdDue(context));
        // commit writes synchronously, so the next isAdDue call reads the new click time.
        prefs.edit().putLong(clicked, System.currentTimeMillis() - 60000L).commit();
        assertFalse("a click a minute ago", CountryUtils.isAdDue(context));
        // With MEDIUM_INTERVAL minutes (times 60000 ms) or more since the stored click, an ad is
        // due again.
        prefs.edit().putLong(clicked, System.currentTimeMillis() - Durations.MEDIUM_INTERVAL * 60000L).commit();
        assertTrue("a click MEDIUM_INTERVAL minutes ago", CountryUtils.isAdDue(context));
        // The click is removed so that only the ads-removed flag can make the ad not due.
        prefs.edit().remove(clicked).commit();
        CountryUtils.setBooleanPref(context, R.string.key_advertenties_verwijderd, true);
        assertFalse("ads removed", CountryUtils.isAdDue(context));
    }
}
