/*
 * Row item for one code and name with an optional RankingEntry; without an entry the rank is -1
 * and position and detail are empty strings.
 */
package com.wi.widget;

import com.wi.utils.RankingEntry;

public class CountryItem implements RankedItem {
	private String name;
	public String code;
	private final RankingEntry stats;
	
	public CountryItem(String code, String name)
	{
		this.code = code;
		this.setName(name);
		this.stats = null;
	}

	public CountryItem(String code, String name, RankingEntry entry) {
		this.code = code;
		this.setName(name);
		this.stats = entry;
	}

	@Override
	public String getName()
	{
		return this.name;
	}
	
	@Override
	public String getCode()
	{
		return this.code;
	}

	@Override
	public Integer getRank() {
		// Position text must parse as an integer, else NumberFormatException; e.g. "7" gives rank
		// 7.
		return this.stats != null ? Integer.parseInt(this.stats.getPosition()) : -1;
	}
	
	public String getDisplayName() {
		return this.name;
	}
	
	public String getPosition()
	{
		return this.stats != null ? this.stats.getPosition() : "";
	}
	
	public String getDetail()
	{
		return this.stats != null ? this.stats.getValue() : "";
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
