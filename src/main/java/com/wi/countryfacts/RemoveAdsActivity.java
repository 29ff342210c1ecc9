/*
 * Offers the purchase that removes the ads. The button calls buyRemoveAds, which takes the outcome
 * from BillingStandIn.buyRemoveAds. Only a success stores true under key_advertenties_verwijderd,
 * and either way the result text is shown in detailsView. A failed purchase leaves the preference
 * as it was.
 */
package com.wi.countryfacts;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.wi.stubs.BillingStandIn;
import com.wi.utils.CountryUtils;

/**
 * Biedt het verwijderen van de advertenties aan. Alleen een voltooide aankoop zet
 * key_advertenties_verwijderd.
 */
public class RemoveAdsActivity extends AppCompatActivity
{
    /**
     * Assigned in onCreate before the button's listener is attached, so buyRemoveAds never finds
     * it null.
     */
    private TextView detailsView;

    private void buyRemoveAds()
    {
        if(BillingStandIn.buyRemoveAds())
        {
            CountryUtils.setBooleanPref(this, R.string.key_advertenties_verwijderd, true);
            detailsView.setText(R.string.remove_ads_done);
        }
        else
        {
            detailsView.setText(R.string.remove_ads_failed);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setTitle(R.string.remove_ads_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        detailsView = (TextView) findViewById(R.id.ads_details);
        findViewById(R.id.button_rempve_ads).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                buyRemoveAds();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            // Up finishes this activity rather than navigating to a declared parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
