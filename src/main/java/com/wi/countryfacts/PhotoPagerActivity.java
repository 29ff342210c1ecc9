/*
 * Shows the photos of the country stored as selected, in a pager fragment that fills the content
 * area, with the country's name as title. The intent's extras are handed to the fragment as its
 * arguments. The info menu item shows the caption at the position stored under the
 * first-visible-photo key.
 */
package com.wi.countryfacts;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.ImagePagerFragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.wi.utils.CountryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PhotoPagerActivity extends AppCompatActivity
{
    private String selectedCountry;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);

		// The country code comes from preferences, falling back to the default abbreviation
		// resource. The info menu uses the same code.
		selectedCountry = CountryUtils.getStringPref(this, R.string.key_selected_country, R.string.default_country_abbreviation);
		String title = CountryUtils.getDataName(this, selectedCountry);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
		{
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The image loader is configured again with the defaults from createDefault, replacing the
        // configuration set in MyApplication.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        Fragment fragment = new ImagePagerFragment();
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
 		// Replacing android.R.id.content puts the fragment over the whole content area, tagged
 		// with the fragment class's simple name.
 		ft.replace(android.R.id.content, fragment, ImagePagerFragment.class.getSimpleName());
		ft.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_photo_pager, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		if (id == R.id.action_info_photo)
		{
			// TreeMap values come out in ascending key order, so the stored position indexes the
			// captions sorted by key. The bubble is anchored on the `tv_dummy` view.
			TreeMap<String, String> photoInfo = CountryUtils.loadPhotoInfo(this, selectedCountry);

			List<String> infoAsList = new ArrayList<>(photoInfo.values());
			int position = CountryUtils.getIntPref(this, R.string.key_first_photo_visible_position, 0);
			String info = infoAsList.get(position);

			CountryUtils.showBubble(this, findViewById(R.id.tv_dummy), "Info", info);

			return true;

		}

		return super.onOptionsItemSelected(item);
	}

}
