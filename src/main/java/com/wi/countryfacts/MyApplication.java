/*
 * Sets up process-wide libraries once, when the application is created. These are the mobile ads
 * SDK and the app's own ad setup, a reset of the stored earthquake position to 0, and the
 * configuration of the shared image loader singleton.
 */
package com.wi.countryfacts;

import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.wi.utils.AdsInitializer;
import com.wi.utils.CountryUtils;

public class MyApplication extends androidx.multidex.MultiDexApplication
{
    private void initLibraries()
    {
		// The completion listener only logs; nothing here waits for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener()
		{
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus)
			{
				Log.d("CountryFacts", "status is initialized");
			}
		});
        AdsInitializer.initAds(this);

        // Reset the selected earthquake position on app start
        CountryUtils.setIntPref(this, R.string.key_selected_position_earthquake, 0);

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Sets loader threads to priority 3, keeps one cached size per image in memory and names
        // disk files by an MD5 hash. LIFO order loads the most recently requested image first.
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.diskCacheSize(5 * 1024 * 1024); // 5 megabyte cache
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        initLibraries();
    }

}
