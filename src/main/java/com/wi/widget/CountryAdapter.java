/*
 * Binds a list of country rows to list views, showing each row's flag, name, formatted value for
 * the chosen sorting topic, rank, and a local-time detail line. The constructor reads the
 * sorting-topic preference once, picks that topic's unit label from a fixed table, sorts the item
 * list in place by rank and builds a LetterSectionIndexer from it. getView inflates or reuses a
 * row and passes it to populateDataForRow. That method formats the value through formatValue and
 * reads the country's string-array resource for name, time zone and detail text. Items are
 * expected to be CountryItem instances.
 */
package com.wi.widget;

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
import com.wi.utils.CountryUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;

public class CountryAdapter extends ArrayAdapter<RankedItem> {
	private final Context context;
	private int layoutResourceId;
	
	/**
	 * Preference value read once in the constructor; it selects the unit, and when it equals
	 * "Alphabet" ignoring case, the rank number is hidden.
	 */
	private final String sortTopic;
	/**
	 * Unit suffix appended by formatValue; empty when the topic has no table entry or maps to an
	 * empty string, which leaves a trailing space after the number.
	 */
	private String unit;
	/**
	 * Maps sorting-topic keys to unit labels; consulted only in the constructor, so a later
	 * preference change needs a new adapter to take effect.
	 */
	private final TreeMap<String, String> unitsByTopic;
	/**
	 * Built from the sorted items in the constructor and replaceable through setSectionIndexer.
	 */
	private LetterSectionIndexer sectionIndexer = null;

    public CountryAdapter(Context context, int layoutResourceId, List<RankedItem> items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        
        this.sortTopic = CountryUtils.getStringPref(this.context, 
        		R.string.key_selected_sorting_topic, R.string.default_sorting_topic);
        
        unitsByTopic = new TreeMap<String, String>();
        unitsByTopic.put("Median_age", "years");
        unitsByTopic.put("Birth_rate", "per 1,000 persons");
        unitsByTopic.put("Budget_surplus_or_deficit_", "% of GDP");
        unitsByTopic.put("Central_bank_discount_rate", "%");
        unitsByTopic.put("Children_under_the_age_of_5_years_underweight", "%");
        unitsByTopic.put("Commercial_bank_prime_lending_rate", "%");
        unitsByTopic.put("Area", "km\u00b2");
        unitsByTopic.put("Crude_oil_production", "bbl/day");
        unitsByTopic.put("Crude_oil_exports", "bbl/day");
        unitsByTopic.put("Crude_oil_imports", "bbl/day");
        unitsByTopic.put("Crude_oil_proved_reserves", "bbl");
        unitsByTopic.put("Current_account_balance", "USD");
        unitsByTopic.put("Death_rate", "per 1,000 persons");
        unitsByTopic.put("Debt_external", "USD");
        unitsByTopic.put("Distribution_of_family_income_Gini_index", "GINI index");
        unitsByTopic.put("Education_expenditures", "% of GDP");
        unitsByTopic.put("Electricity_consumption", "KWH");
        unitsByTopic.put("Electricity_production", "KWH");
        unitsByTopic.put("Electricity_exports", "KWH");
        unitsByTopic.put("Electricity_imports", "KWH");
        unitsByTopic.put("Electricity_installed_generating_capacity", "KW");
        unitsByTopic.put("Electricity_from_fossil_fuels", "%");
        unitsByTopic.put("Electricity_from_nuclear_fuels", "%");
        unitsByTopic.put("Electricity_from_hydroelectric_plants", "%");
        unitsByTopic.put("Electricity_from_other_renewable_sources", "%");
        unitsByTopic.put("Exports", "USD");
        unitsByTopic.put("Gdp_purchasing_power_parity", "USD");
        unitsByTopic.put("Gdp_real_growth_rate", "%");
        unitsByTopic.put("Gross_national_saving", "%");
        unitsByTopic.put("Gdp_per_capita_ppp", "USD");
        unitsByTopic.put("Health_expenditures", "% of GDP");
        unitsByTopic.put("HIV_AIDS_adult_prevalence_rate", "%");
        unitsByTopic.put("HIV_AIDS_deaths", "HIV/AIDS - deaths");
        unitsByTopic.put("HIV_AIDS_people_living_with_HIV_AIDS", "HIV/AIDS - persons");
        unitsByTopic.put("Imports", "USD");
        unitsByTopic.put("Industrial_production_growth_rate", "%");
        unitsByTopic.put("Infant_mortality_rate", "deaths / 1,000 live births");
        unitsByTopic.put("Inflation_rate_consumer_prices_", "%");
        unitsByTopic.put("Investment_gross_fixed", "% of GDP");
        unitsByTopic.put("Market_value_of_publicly_traded_shares", "USD");
        unitsByTopic.put("Labor_force", "persons");
        unitsByTopic.put("Life_expectancy_at_birth", "years");
        unitsByTopic.put("Maternal_mortality_rate", "deaths / 100,000 live births");
        unitsByTopic.put("Natural_gas_consumption", "CU M");
        unitsByTopic.put("Natural_gas_exports", "CU M");
        unitsByTopic.put("Natural_gas_imports", "CU M");
        unitsByTopic.put("Natural_gas_production", "CU M");
        unitsByTopic.put("Natural_gas_proved_reserves", "CU M");
        unitsByTopic.put("Carbon_dioxide_emissions_from_consumption_of_energy", "Mt");
        unitsByTopic.put("Net_migration_rate", "per 1,000 persons");
        unitsByTopic.put("Population_growth_rate", "% per year");
        unitsByTopic.put("Population", "persons");
        unitsByTopic.put("Obesity_adult_prevalence_rate", "%");
        unitsByTopic.put("Refined_petroleum_products_production", "bbl/day");
        unitsByTopic.put("Refined_petroleum_products_consumption", "bbl/day");
        unitsByTopic.put("Refined_petroleum_products_exports", "bbl/day");
        unitsByTopic.put("Refined_petroleum_products_imports", "bbl/day");
        unitsByTopic.put("Public_debt", "% of GDP");
        unitsByTopic.put("Railways", "Km");
        unitsByTopic.put("Roadways", "Km");
        unitsByTopic.put("Waterways", "Km");
        unitsByTopic.put("Military_expenditures", "% of GDP");
        unitsByTopic.put("Merchant_marine", "");
        unitsByTopic.put("Reserves_of_foreign_exchange_and_gold", "USD");
        unitsByTopic.put("Stock_of_direct_foreign_investment_abroad", "USD");
        unitsByTopic.put("Stock_of_direct_foreign_investment_at_home", "USD");
        unitsByTopic.put("Stock_of_domestic_credit", "USD");
        unitsByTopic.put("Stock_of_broad_money", "USD");
        unitsByTopic.put("Stock_of_narrow_money", "USD");
        unitsByTopic.put("Taxes_and_other_revenues", "% of GDP");
        unitsByTopic.put("Telephones_fixed_lines", "");
        unitsByTopic.put("Telephones_mobile_cellular", "");
        unitsByTopic.put("Total_fertility_rate", "children born / woman");
        unitsByTopic.put("Unemployment_rate", "%");
        unitsByTopic.put("Unemployment_youth_ages_15_24", "%");
        
        // Default for topics absent from the table, such as "Alphabet".
        unit = "";
        if (unitsByTopic.containsKey(sortTopic))
        {
        	unit = unitsByTopic.get(sortTopic);
        }

        // Sorts the caller's list in place; ArrayAdapter holds the same list, so rows appear in
        // rank order, with CountryItem entries lacking ranking data (rank -1) first.
        Collections.sort(items, new RankComparator());
		// Built after sorting, so its positions refer to the rank-ordered list.
		setSectionIndexer(new LetterSectionIndexer(items));

    }
    
    /**
     * Turns a raw numeric string into a scaled label with a unit, e.g. "$1,234,567,890" for a USD
     * topic becomes "1.2", the R.string.billion text, then "USD"; text that doesn't start with a
     * number comes back with only the '$' blanked and trimmed.
     */
    private String formatValue(String value)
    {
    	String formatted = value;

    	// US locale reads ',' as grouping and '.' as decimal point whatever the device locale;
    	// parse stops at the first character it can't read, so trailing words are ignored.
    	NumberFormat nf = NumberFormat.getInstance(Locale.US);
    	// At most one fractional digit with grouping, e.g. 12.5 prints as 12.5 and 3.0 as 3;
    	// output symbols follow the default locale.
    	DecimalFormat df = new DecimalFormat("###,###,###,###.#"); 

		//clean up the string when it uses the M$ notation
		if (formatted.contains("$"))
		{
			// A leading '$' or space would make parse fail, hence the blanking and trim.
			formatted = formatted.replace('$', ' ').trim();
		}

    	try
    	{
    		Double value2 = null;
    		Double value3 = null;
			// Each scale reparses the same string and divides; the magnitude check uses Math.abs,
			// so -2,000,000 shows as -2 million.
			value2 = nf.parse(formatted).doubleValue() / 1000000000.0;
			// Each step takes a magnitude of 1 or more of its unit, so exactly 1,000,000,000
			// shows as 1 billion.
			if (Math.abs(value2) >= 1.0)
			{
    			formatted = df.format(value2) + " " + this.context.getResources().getString(R.string.billion) + " " + this.unit;
			}
			else
			{
				// Reached below a billion, e.g. 45,600,000 gives 45.6 million.
				value3 = nf.parse(formatted).doubleValue() / 1000000.0;
				if (Math.abs(value3) >= 1.0)
				{
	    			formatted = df.format(value3) + " " + this.context.getResources().getString(R.string.million) + " " + this.unit;
				}
				else
				{
					// E.g. 12,500 gives 12.5 thousand.
					value2 = nf.parse(formatted).doubleValue() / 1000.0;
					if (Math.abs(value2) >= 1.0)
					{
		    			formatted = df.format(value2) + " " + this.context.getResources().getString(R.string.thousand) + " " + this.unit;
					}
					else
					{
				    	// Values below 1,000 are parsed the same way, so grouping commas and
				    	// trailing text are read as in the steps above.
				    	value3 = nf.parse(formatted).doubleValue();
						// No scale word here; 950.25 prints as 950.2 under DecimalFormat's default
						// half-even rounding, then the unit.
						formatted = df.format(value3) + " " + this.unit;
					}
				}
			}

    	}
    	catch (Exception ex)
    	{
    	}
    	//always return this as a fallback
    	return formatted;
    }

    public LetterSectionIndexer getSectionIndexer()
    {
        return this.sectionIndexer;
    }

    /**
     * Fills one row; each view's text or visibility is set on both branches because getView reuses
     * rows that still show a previous item.
     */
    public void populateDataForRow(View layout, RankedItem item, int position)
    {
    	// Every child view is looked up inside the infoRowContainer of the given layout.
    	View infoRow = layout.findViewById(R.id.infoRowContainer);
    	
    	TextView tv_ranking_position = (TextView)infoRow.findViewById(R.id.tv_ranking_position);
    	CountryUtils.applyTextAppearance(context, tv_ranking_position, Color.BLUE);
    	
    	TextView tv_country_sort_info = (TextView)infoRow.findViewById(R.id.tv_country_sort_info);
    	CountryUtils.applyTextAppearance(context, tv_country_sort_info, Color.BLUE);
    	
    	TextView tv_country_details = (TextView)infoRow.findViewById(R.id.tv_country_details);
    	CountryUtils.applyTextAppearance(context, tv_country_details, Color.BLACK);
    	
    	TextView tv_countryname = (TextView)infoRow.findViewById(R.id.tv_countryname);
    	CountryUtils.applyTextStyle(context, tv_countryname, Typeface.NORMAL);
    	
    	ImageView iv_countryflag = (ImageView)infoRow.findViewById(R.id.iv_countryflag);
    	
    	// Assumes each adapter item is a CountryItem; any other RankedItem throws
    	// ClassCastException.
    	CountryItem country = (CountryItem)item;
    	String abbrev = country.getCode();
    	String sortTopicValue = country.getDetail();

    	// Items without ranking data have an empty detail, so value and rank are removed from the
    	// layout.
    	if (sortTopicValue.length() > 0)
    	{
    		tv_country_sort_info.setText(formatValue(sortTopicValue));
    		tv_ranking_position.setText(country.getPosition());
    		tv_country_sort_info.setVisibility(View.VISIBLE);
    		
    		// INVISIBLE keeps the rank's space in the layout, unlike GONE used when there is no
    		// value.
    		if (this.sortTopic.equalsIgnoreCase("Alphabet"))
    		{
    			tv_ranking_position.setVisibility(View.INVISIBLE);
    		}
    		else
    		{
    			tv_ranking_position.setVisibility(View.VISIBLE);
    		}
    	}
    	else
    	{
    		tv_country_sort_info.setVisibility(View.GONE);
    		tv_ranking_position.setVisibility(View.GONE);
    	}
		
        // Looks up an array resource named data_<code> by name; 0 means none exists.
        int id = context.getResources().getIdentifier("data_" + abbrev, "array", context.getApplicationContext().getPackageName());
        String temptext = "";
        
        if (id != 0)
        {
        	// Index 0 holds a time zone ID, 1 the display name, 4 detail text; an array shorter
        	// than five throws outside the try.
        	String[] country_results = context.getResources().getStringArray(id);
        	
        	tv_countryname.setText(country_results[1]);
        	
        	if (country_results[4].length() > 0)
        	{
        		try
        		{
        			// TimeZone.getTimeZone returns GMT for an unrecognized ID instead of failing.
        			TimeZone tz = TimeZone.getTimeZone(country_results[0]);
        			
        			// Current instant expressed in the country's zone via Joda-Time.
        			AbstractDateTime dt = new DateTime().withZone(DateTimeZone.forTimeZone(tz));
            		
        			ClockTime currentClockTime = new ClockTime(dt.getHourOfDay(), dt.getMinuteOfHour(), dt.getSecondOfMinute());
        			
	    			// Detail reads as "[time] text", the time formatted by ClockTime.
	    			temptext = "[" + currentClockTime.formatHoursMinutes() + "] " + country_results[4];
        		}
        		catch (Exception ex)
        		{
        			// On failure temptext stays empty, so the detail line is hidden below.
        			Log.e("Joris", "Error in populateDataForRow for abbreviation " + abbrev + ". Msg = " + ex.getMessage());
        		}
        	}
        }
        else
        {
        	//Country data does not exist
        	Log.e("Joris", "No data for " + abbrev);
        }
        
        // The flag loads whether or not the data array exists.
        Drawable flag = CountryUtils.loadFlag(context, abbrev);
        iv_countryflag.setImageDrawable(flag);
        
        // Empty when the array is missing, index 4 is empty, or the time lookup failed.
        if (temptext.length() > 0)
        {
        	tv_country_details.setText(temptext);
        	tv_country_details.setVisibility(View.VISIBLE);
        }
        else
        {
        	tv_country_details.setVisibility(View.GONE);
        }
    	
    }
    
    public void setSectionIndexer(LetterSectionIndexer indexer)
    {
        this.sectionIndexer = indexer;
    }

    public void setSelectionEnabled(boolean selectionEnabled)
    {
    }

    /**
     * Reuses convertView when given; otherwise wraps a freshly inflated row layout in a new
     * LinearLayout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        RankedItem item = getItem(position);

        if(row == null)
        {
            row = new LinearLayout(this.getContext());
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot true adds the inflated views as children of the new LinearLayout, so
            // findViewById on it reaches the row's IDs.
            inflater.inflate(layoutResourceId, (LinearLayout)row, true);
        }
        
        // Runs for new and reused rows alike, overwriting the earlier binding.
        populateDataForRow(row, item, position);

        return row;
    }
    
}
