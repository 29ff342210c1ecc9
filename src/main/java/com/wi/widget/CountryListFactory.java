/*
 * Builds the item lists handed to the adapter. loadItems turns the compare data for one topic into
 * CountryItem entries carrying ranking data. getUsStates returns a fixed list of US states with
 * codes and names but no ranking data. Neither method keeps state, and each call returns a new
 * mutable ArrayList, which the adapter sorts in place.
 */
package com.wi.widget;

import android.content.Context;

import com.wi.utils.CountryUtils;
import com.wi.utils.RankingEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class CountryListFactory {
	/**
	 * Iterates the TreeMap in ascending key order, so items come out ordered by code before the
	 * adapter reorders them by rank; an empty map gives an empty list.
	 */
	public static List<RankedItem> loadItems(Context context, String comparetopic)
	{
		List<RankedItem> myItems = new ArrayList<RankedItem>();
		
		TreeMap<String, RankingEntry> compareInfo = CountryUtils.loadCompareInfo(context, comparetopic);
		
		for (Iterator<String> keyIter = compareInfo.keySet().iterator(); keyIter.hasNext();)
		{
	        String key = keyIter.next();
	        RankingEntry entry = compareInfo.get(key);
	        
	        // The display name comes from CountryUtils.getDataName for the code key.
	        String displayName = CountryUtils.getDataName(context, key);
	        
	        myItems.add(new CountryItem(key, displayName, entry));
	    }
		
		return myItems;
	}

	/**
	 * These items have no RankingEntry, so each rank is -1; since all compare equal and
	 * Collections.sort is stable, sorting by rank keeps this alphabetical order.
	 */
	public static List<RankedItem> getUsStates() {
		List<RankedItem> myItems = new ArrayList<RankedItem>();
		myItems.add(new CountryItem("AL", "Alabama"));
		myItems.add(new CountryItem("AK", "Alaska"));
		myItems.add(new CountryItem("AZ", "Arizona"));
		myItems.add(new CountryItem("AR", "Arkansas"));
		myItems.add(new CountryItem("CA", "California"));
		myItems.add(new CountryItem("CO", "Colorado"));
		myItems.add(new CountryItem("CT", "Connecticut"));
		myItems.add(new CountryItem("DE", "Delaware"));
		myItems.add(new CountryItem("FL", "Florida"));
		myItems.add(new CountryItem("GA", "Georgia"));
		myItems.add(new CountryItem("HI", "Hawaii"));
		myItems.add(new CountryItem("ID", "Idaho"));
		myItems.add(new CountryItem("IL", "Illinois"));
		myItems.add(new CountryItem("IN", "Indiana"));
		myItems.add(new CountryItem("IA", "Iowa"));
		myItems.add(new CountryItem("KS", "Kansas"));
		myItems.add(new CountryItem("KY", "Kentucky"));
		myItems.add(new CountryItem("LA", "Louisiana"));
		myItems.add(new CountryItem("ME", "Maine"));
		myItems.add(new CountryItem("MD", "Maryland"));
		myItems.add(new CountryItem("MA", "Massachusetts"));
		myItems.add(new CountryItem("MI", "Michigan"));
		myItems.add(new CountryItem("MN", "Minnesota"));
		myItems.add(new CountryItem("MS", "Mississippi"));
		myItems.add(new CountryItem("MO", "Missouri"));
		myItems.add(new CountryItem("MT", "Montana"));
		myItems.add(new CountryItem("NE", "Nebraska"));
		myItems.add(new CountryItem("NV", "Nevada"));
		myItems.add(new CountryItem("NH", "New Hampshire"));
		myItems.add(new CountryItem("NJ", "New Jersey"));
		myItems.add(new CountryItem("NM", "New Mexico"));
		myItems.add(new CountryItem("NY", "New York"));
		myItems.add(new CountryItem("NC", "North Carolina"));
		myItems.add(new CountryItem("ND", "North Dakota"));
		myItems.add(new CountryItem("OH", "Ohio"));
		myItems.add(new CountryItem("OK", "Oklahoma"));
		myItems.add(new CountryItem("OR", "Oregon"));
		myItems.add(new CountryItem("PA", "Pennsylvania"));
		myItems.add(new CountryItem("RI", "Rhode Island"));
		myItems.add(new CountryItem("SC", "South Carolina"));
		myItems.add(new CountryItem("SD", "South Dakota"));
		myItems.add(new CountryItem("TN", "Tennessee"));
		myItems.add(new CountryItem("TX", "Texas"));
		myItems.add(new CountryItem("UT", "Utah"));
		myItems.add(new CountryItem("VT", "Vermont"));
		myItems.add(new CountryItem("VA", "Virginia"));
		myItems.add(new CountryItem("WA", "Washington"));
		myItems.add(new CountryItem("WV", "West Virginia"));
		myItems.add(new CountryItem("WI", "Wisconsin"));
		myItems.add(new CountryItem("WY", "Wyoming"));
		    
	    return myItems;
	}
}
