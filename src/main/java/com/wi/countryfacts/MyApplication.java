package com.wi.countryfacts;

import android.util.Log;

import c.d.f.b.d_2;
import c.d.f.b.e_2;

import com.google.android.gms.ads.MobileAds;
import com.wi.utils.AdsInitializer;
import com.wi.utils.CountryUtils;

/**
 * Initialises the ads SDK and the image loader once per process.
 */
public class MyApplication extends b.m.b_2
{
    private void initLibraries()
    {
		MobileAds.initialize(this, new com.google.android.gms.ads.y.c_2()
		{
			@Override
			public void a(com.google.android.gms.ads.y.b_2 initializationStatus)
			{
				Log.d("CountryFacts", "status is initialized");
			}
		});
        AdsInitializer.initAds(this);

        // Reset the selected earthquake position on app start
        CountryUtils.setIntPref(this, R.string.key_selected_position_earthquake, 0);

        e_2.b_2 builder = new e_2.b_2(getApplicationContext());
        builder.z(3);
        builder.u();
        builder.v(new c.d.f.a.a.c.c_2());
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        builder.w(5 * 1024 * 1024); // 5 megabyte cache
        builder.y(c.d.f.b.j.g.LIFO);
        e_2 config = builder.t();
        d_2.g().h(config);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        initLibraries();
    }

}
