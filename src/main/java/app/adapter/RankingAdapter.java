/*
 * Lists RankingEntry items for one ranking, each row showing a name, a country name and a value
 * scaled to thousand, million or billion with a unit. The constructor picks the unit once from the
 * ranking name passed in, using a fixed table, and reads a stored selection from preferences.
 * getView then formats every row with that same unit and bolds the country line of the entry whose
 * name matches the selection.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wi.countryfacts.R;
import com.wi.utils.CountryUtils;
import com.wi.utils.RankingEntry;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class RankingAdapter extends ArrayAdapter<RankingEntry> {

    private final Context context;
    /**
     * Compared, ignoring case, with each entry's name to choose bold text for the country line; it
     * defaults to the app_name string.
     */
    private final String selectedRanking;
    /**
     * Maps a ranking name to its unit label; names must match exactly, case included. An empty
     * label leaves the value without a unit word.
     */
    private final TreeMap<String, String> units;
    private String unit;

    public RankingAdapter(Context context, String name, List<RankingEntry> values) {
        // The same layout id is inflated directly in getView, which fills every field itself.
        super(context, R.layout.item_ranking_list, values);
        this.context = context;
        selectedRanking = CountryUtils.getStringPref(context, R.string.key_selected_ranking, R.string.app_name);
        units = new TreeMap<>();
        units.put("Median_age", "years");
        units.put("Birth_rate", "per 1,000 persons");
        units.put("Budget_surplus_or_deficit_", "% of GDP");
        units.put("Central_bank_discount_rate", "%");
        units.put("Children_under_the_age_of_5_years_underweight", "%");
        units.put("Commercial_bank_prime_lending_rate", "%");
        units.put("Area", "km\u00B2");
        units.put("Crude_oil_production", "bbl/day");
        units.put("Crude_oil_exports", "bbl/day");
        units.put("Crude_oil_imports", "bbl/day");
        units.put("Crude_oil_proved_reserves", "bbl");
        units.put("Current_account_balance", "USD");
        units.put("Death_rate", "per 1,000 persons");
        units.put("Debt_external", "USD");
        units.put("Distribution_of_family_income_Gini_index", "GINI index");
        units.put("Education_expenditures", "% of GDP");
        units.put("Electricity_consumption", "KWH");
        units.put("Electricity_production", "KWH");
        units.put("Electricity_exports", "KWH");
        units.put("Electricity_imports", "KWH");
        units.put("Electricity_installed_generating_capacity", "KW");
        units.put("Electricity_from_fossil_fuels", "%");
        units.put("Electricity_from_nuclear_fuels", "%");
        units.put("Electricity_from_hydroelectric_plants", "%");
        units.put("Electricity_from_other_renewable_sources", "%");
        units.put("Exports", "USD");
        units.put("Gdp_purchasing_power_parity", "USD");
        units.put("Gdp_real_growth_rate", "%");
        units.put("Gross_national_saving", "%");
        units.put("Gdp_per_capita_ppp", "USD");
        units.put("Health_expenditures", "% of GDP");
        units.put("HIV_AIDS_adult_prevalence_rate", "%");
        units.put("HIV_AIDS_deaths", "HIV/AIDS - deaths");
        units.put("HIV_AIDS_people_living_with_HIV_AIDS", "HIV/AIDS - persons");
        units.put("Imports", "USD");
        units.put("Industrial_production_growth_rate", "%");
        units.put("Infant_mortality_rate", "deaths / 1,000 live births");
        units.put("Inflation_rate_consumer_prices_", "%");
        units.put("Investment_gross_fixed", "% of GDP");
        units.put("Market_value_of_publicly_traded_shares", "USD");
        units.put("Labor_force", "persons");
        units.put("Life_expectancy_at_birth", "years");
        units.put("Maternal_mortality_rate", "deaths / 100,000 live births");
        units.put("Natural_gas_consumption", "CU M");
        units.put("Natural_gas_exports", "CU M");
        units.put("Natural_gas_imports", "CU M");
        units.put("Natural_gas_production", "CU M");
        units.put("Natural_gas_proved_reserves", "CU M");
        units.put("Carbon_dioxide_emissions_from_consumption_of_energy", "Mt");
        units.put("Net_migration_rate", "per 1,000 persons");
        units.put("Population_growth_rate", "% per year");
        units.put("Population", "persons");
        units.put("Obesity_adult_prevalence_rate", "%");
        units.put("Refined_petroleum_products_production", "bbl/day");
        units.put("Refined_petroleum_products_consumption", "bbl/day");
        units.put("Refined_petroleum_products_exports", "bbl/day");
        units.put("Refined_petroleum_products_imports", "bbl/day");
        units.put("Public_debt", "% of GDP");
        units.put("Railways", "Km");
        units.put("Roadways", "Km");
        units.put("Waterways", "Km");
        units.put("Military_expenditures", "% of GDP");
        units.put("Merchant_marine", "");
        units.put("Reserves_of_foreign_exchange_and_gold", "USD");
        units.put("Stock_of_direct_foreign_investment_abroad", "USD");
        units.put("Stock_of_direct_foreign_investment_at_home", "USD");
        units.put("Stock_of_domestic_credit", "USD");
        units.put("Stock_of_broad_money", "USD");
        units.put("Stock_of_narrow_money", "USD");
        units.put("Taxes_and_other_revenues", "% of GDP");
        units.put("Telephones_fixed_lines", "");
        units.put("Telephones_mobile_cellular", "");
        units.put("Total_fertility_rate", "children born / woman");
        units.put("Unemployment_rate", "%");
        units.put("Unemployment_youth_ages_15_24", "%");
        // Names missing from the table also get the empty unit: "Area" gives "km²", while an
        // unlisted name gives "".
        unit = "";
        if (units.containsKey(name))
            unit = units.get(name);
    }

    /**
     * Parses the value as a US-style number with commas as grouping. It then divides by one
     * billion, one million and one thousand in turn and uses the first scale at which the absolute
     * value is at least 1, keeping at most one fraction digit. Examples with unit "USD":
     * "$2,345,000,000" gives "2.3 billion USD", "1,500" gives "1.5 thousand USD", "-3,000,000"
     * gives "-3 million USD" and "750" gives "750 USD".
     */
    private String formatValue(Context context, String value, String unit) {
        NumberFormat normalNF = NumberFormat.getInstance(Locale.US);
        DecimalFormat f = new DecimalFormat("###,###,###,###.#");

        // Dollar signs become spaces and the ends are trimmed, so "$1,234" parses as "1,234".
        if (value.contains("$")) {
            value = value.replace('$', ' ').trim();
        }
        try {

            // Each step takes a magnitude of 1 or more of its unit, so exactly 1,000,000 shows as
            // "1 million".
            Number num = normalNF.parse(value).doubleValue() / 1E09;
            if (Math.abs(num.doubleValue()) >= 1) {
                return f.format(num.doubleValue()) + " " + context.getResources().getString(R.string.billion) + " " + unit;
            }
            // Each scale parses the original string again rather than reusing the previous
            // quotient, so no division compounds.
            num = normalNF.parse(value).doubleValue() / 1000000;
            if (Math.abs(num.doubleValue()) >= 1) {
                return f.format(num.doubleValue()) + " " + context.getResources().getString(R.string.million) + " " + unit;
            }
            num = normalNF.parse(value).doubleValue() / 1000;
            if (Math.abs(num.doubleValue()) >= 1) {
                return f.format(num.doubleValue()) + " " + context.getResources().getString(R.string.thousand) + " " + unit;
            }
            // Values below 1000 are parsed the same way, commas included; text that is no number
            // shows "-".
            double v1 = normalNF.parse(value).doubleValue();
            return f.format(v1) + " " + unit;
        } catch (Exception e) {
            return "-";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when given one. A new row is inflated without a parent, so the
        // root layout parameters from its XML are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_ranking_list, null);
        }

        RankingEntry entry = getItem(position);
        // A null entry returns the row as inflated or recycled, with whatever text it already
        // held.
        if (entry != null) {
            String ranking = entry.getName();

            // Main heading
            TextView tvCountryRanking = convertView.findViewById(R.id.tv_country_ranking);
            CountryUtils.applyTextStyle(context, tvCountryRanking, Typeface.BOLD);

            TextView tvRankingValue = convertView.findViewById(R.id.tv_ranking_value);
            CountryUtils.applyTextAppearance(context, tvRankingValue, Color.BLACK);

            TextView tvCountry = convertView.findViewById(R.id.tv_country);
            // Both branches set the style because a recycled row may still be bold from an earlier
            // entry.
            if (ranking.equalsIgnoreCase(selectedRanking))
                CountryUtils.applyTextStyle(context, tvCountry, Typeface.BOLD);
            else
                CountryUtils.applyTextStyle(context, tvCountry, Typeface.NORMAL);

            tvCountryRanking.setText(ranking);
            tvCountry.setText(CountryUtils.getDataName(context, entry.getCountryCode()));
            // Every row uses the single unit chosen in the constructor.
            tvRankingValue.setText(formatValue(context, entry.getValue(), unit));
        }
        return convertView;
    }


}
