/*
 * Hosts a platform PreferenceFragment that inflates res/xml/preferences.xml into the activity's
 * content area. The preference widgets save their own values, so the activity only sets up the
 * action bar and Up.
 */
package com.wi.countryfacts;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Instellingen uit res/xml/preferences.xml; ze komen in de standaard SharedPreferences.
 */
public class SettingsActivity extends AppCompatActivity
{
    public static class SettingsFragment extends PreferenceFragment
    {
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setTitle(R.string.settings_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Only on a first start: after recreation the fragment manager restores the fragment
        // itself, and replacing it again would rebuild it for nothing.
        if(savedInstanceState == null)
        {
            // The platform fragment manager is used because SettingsFragment is a platform
            // PreferenceFragment, which the support manager does not accept.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
