/*
 * Shows the about screen: a title bar whose Up arrow closes it, and a version line filled from the
 * installed package's versionName.
 */
package com.wi.countryfacts.menu;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.wi.countryfacts.R;

/**
 * Toont de naam en de versie van de app.
 */
public class KtAboutActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setTitle(R.string.about_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView versionView = (TextView) findViewById(R.id.tv_version);
        try
        {
            // Flags 0 ask only for basic package info, and the lookup is for this app's own
            // package.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // about_version is a format string that takes versionName. If the lookup throws,
            // tv_version keeps its layout text.
            versionView.setText(getResources().getString(R.string.about_version, versionName));
        }
        catch(PackageManager.NameNotFoundException ignore)
        {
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
