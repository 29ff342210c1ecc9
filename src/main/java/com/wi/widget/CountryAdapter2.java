/*
 * Shows a name-sorted list of RankedItem rows, each filled from a string-array resource looked up
 * by the item's code, with a flag and an optional local-time-and-abbreviations line. The
 * constructor sorts the caller's list in place and then builds a LetterSectionIndexer over that
 * sorted list, so section positions match adapter positions. IndexScroller reads the indexer
 * through getSectionIndexer to map letters to list rows.
 */
package com.wi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wi.countryfacts.R;
import com.wi.utils.ClockTime;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;

public class CountryAdapter2 extends ArrayAdapter<RankedItem> { 
	private final Context context;
	private int layoutResId;
	private LetterSectionIndexer sectionIndexer = null;
	
	public CountryAdapter2(Context context, int textViewResourceId, List<RankedItem> objects) {
		super(context, textViewResourceId, objects);

		this.context = context;
		this.layoutResId = textViewResourceId;

		// Sorting must happen before the indexer is built; the same list object backs the adapter,
		// so it also sees the sorted order.
		Collections.sort(objects, new NameComparator());

		setSectionIndexer(new LetterSectionIndexer(objects));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout row = null;

		// A new row is an empty LinearLayout with the layout inflated into it as a child, and a
		// recycled row is cast back, so convertView must come from this adapter.
		RankedItem rowData = getItem(position);
		if (null == convertView) {
			row = new LinearLayout(getContext());	
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(layoutResId, row, true);      	
		}
		else
			row = (LinearLayout)convertView;

		populateRow(row, rowData, position);

		return row;
	}

	/**
	 * Child views are found under infoRowContainer, which the inflated layout must contain.
	 */
	private void populateRow(View row, RankedItem rowData, int position) {	     
		View infoRow = row.findViewById(R.id.infoRowContainer);

		// Details (local time, abbreviations)
		TextView tvCountryDetails = (TextView)infoRow.findViewById(R.id.tv_country_details);
		com.wi.utils.CountryUtils.applyTextAppearance(context, tvCountryDetails, Color.BLACK);

		// Country Name and style
		TextView tvCountryName = (TextView)infoRow.findViewById(R.id.tv_countryname);
		com.wi.utils.CountryUtils.applyTextStyle(context, tvCountryName, Typeface.NORMAL);

		// Flag image	
		ImageView ivFlag = (ImageView)infoRow.findViewById(R.id.iv_countryflag);

		String details = "";
		String abbreviation = rowData.getCode();

		// Look up the data array for this abbreviation.
		int resId = context.getResources().getIdentifier("us"+abbreviation, "array", context.getApplicationContext().getPackageName());
		if (resId != 0) {
			String[] dataList = context.getResources().getStringArray(resId);

			tvCountryName.setText(dataList[0]);

			String abbreviations = dataList[1]; // Abbreviations

			// An empty abbreviations entry leaves details empty, so the details view is hidden
			// below.
			if (abbreviations.length() > 0) {
				try {
					// Index 3 is read as a time-zone ID; an unknown ID makes TimeZone fall back to
					// GMT, and an array with fewer than four entries throws, which the catch logs
					// while leaving details empty.
					TimeZone timeZone = TimeZone.getTimeZone(dataList[3]);
					AbstractDateTime dt = new DateTime().withZone(DateTimeZone.forTimeZone(timeZone));
					ClockTime ct = new ClockTime(dt.getHourOfDay(), dt.getMinuteOfHour(), dt.getSecondOfMinute()); 
					details = "[" + ct.formatHoursMinutes() + "] " + abbreviations;
				}
				catch (Exception e) {
					Log.e("Joost", "Error in populateDataForRow for abbreviation " + abbreviation + ". Msg = " + e.getMessage());
				}
			}
		} // resId != 0
		else {
			Log.e("Joost", "No data for "+abbreviation);
			tvCountryName.setText(rowData.getName());
		}

		// Set flag
		Drawable cntryFlag = com.wi.utils.CountryUtils.loadUsFlag(context, abbreviation);
		ivFlag.setImageDrawable(cntryFlag);

		// Set local time and abbreviations
		if (details.length() > 0) {
			tvCountryDetails.setText(details);
			tvCountryDetails.setVisibility(View.VISIBLE);
		}
		else
			tvCountryDetails.setVisibility(View.GONE);
	}

	private void setSectionIndexer(LetterSectionIndexer sectionIndexer) {
		this.sectionIndexer = sectionIndexer;
	}

	public LetterSectionIndexer getSectionIndexer() {
		return sectionIndexer;
	}

	public void setDividerEnabled(boolean enable) {

	}
}
