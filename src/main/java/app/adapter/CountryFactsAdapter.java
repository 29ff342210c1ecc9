/*
 * Shows the selected country's facts as a RecyclerView list, one row per fact key. The constructor
 * reads the country from preferences, loads its fact map once, and keeps each caller key that has
 * a fact and does not start with "R_". Binding then looks up each key's value, title and optional
 * "R_RANK_" ranking in that map. Clicks go to the hosting context: the heading bubble needs an
 * Activity, ranking taps need a PairCallback, and row selections reach it only when it is a
 * StringPairListener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.worldinfo.CountryFieldChecker;

import com.wi.countryfacts.PairCallback;
import com.wi.countryfacts.R;
import com.wi.countryfacts.StringPairListener;
import com.wi.utils.CountryUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public class CountryFactsAdapter extends RecyclerView.Adapter<CountryFactsAdapter.CountryViewHolder> {

    /**
     * Primary colour, read once, used for the ranking line text.
     */
    private final int accentColor;
    private final TreeMap<String, String> facts;
    private final String selectedCountry;
    /**
     * Keys shown, in the order the caller passed them; item positions index this list.
     */
    private ArrayList<String> visibleKeys;
    private Context context;

    public CountryFactsAdapter(Context context, String[] keys) {
        this.context = context;
        accentColor = context.getResources().getColor(R.color.colorPrimary);
        selectedCountry = CountryUtils.getStringPref(context, R.string.key_selected_country, R.string.default_country_abbreviation);
        facts = CountryUtils.loadCiaInfo(context, selectedCountry, keys);
        visibleKeys = new ArrayList<>();
        for (String k : keys) {
            // Example: keys {"Area", "R_RANK_Area", "Population"} with facts for the first two
            // give visible keys ["Area"]. The "R_" entry stays in the map so the Area row can show
            // its ranking.
            if (facts.containsKey(k) && !k.startsWith("R_"))
                visibleKeys.add(k);
        }
    }

    @Override
    public int getItemCount() {
        return visibleKeys.size();
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {

        final String key = visibleKeys.get(position);

        // Set the main onclickItem
        holder.rootView.setTag(key);
        // The tag set above is replaced by the value further down, so this listener reads the fact
        // value, not the key; the key comes from the captured final variable.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CountryFieldChecker.isValueValid(context, key, selectedCountry) && context instanceof StringPairListener) {
                    String s = (String) v.getTag();
                    // Cuts the value at its first '<' so only the plain leading text is passed on,
                    // e.g. "12 km<br>note" gives "12 km". A value starting with '<' is passed
                    // whole.
                    int pos = s.indexOf('<');
                    if (pos > 0)
                        s = s.substring(0, pos);
                    ((StringPairListener) context).onStringPair(key, s);
                }
            }
        });

        // The flag uses the same validity check that gates forwarding a row click.
        if (CountryFieldChecker.isValueValid(context, key, selectedCountry)) {
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.GONE);
        }

        // Value is the fact, or "?" when it is missing
        String value = "?";
        if (facts.containsKey(key)) {
            value = facts.get(key);
        }
        holder.rootView.setTag(value);

        // Heading
        String titleName = CountryUtils.getStringByName(context, "title_" + key);
        CountryUtils.applyTextStyle(context, holder.headingView, Typeface.BOLD);
        holder.headingView.setText(titleName);
        holder.headingView.setTag(key);
        // A heading tap shows a bubble whose text is the string resource named by the key itself
        // and whose title is the "title_" one; the context is cast to Activity for it.
        holder.headingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = (String) v.getTag();
                String text = CountryUtils.getStringByName(context, key);
                String title = CountryUtils.getStringByName(context, "title_" + key);
                CountryUtils.showBubble((Activity) context, v, title, text);
            }
        });

        // Value
        holder.detailView.setText(Html.fromHtml(value));
        CountryUtils.applyTextAppearance(context, holder.detailView, Color.BLACK);

        // Hidden first because holders are reused; without this, a row with no ranking could keep
        // the ranking line of the row bound before it.
        holder.rankingView.setVisibility(View.GONE);
        String rkey = "R_RANK_" + key;
        if (rkey.length() > 0) {
            if (facts.containsKey(rkey)) {
                String ranking = facts.get(rkey);

                holder.rankingView.setVisibility(View.VISIBLE);
                // Key and ranking are stored on the view under resource-id tag keys, and the click
                // listener reads them back from the tapped view.
                holder.rankingView.setTag(R.string.key_key2topic, key);
                holder.rankingView.setTag(R.string.key_ranking, ranking);
                String sCountryCompare = context.getResources().getString(R.string.country_compare);
                // Example: ranking "12" shows the country_compare text followed by an underlined
                // bold "12".
                holder.rankingView.setText(CountryUtils.fromHtml(sCountryCompare + " <u><b>" + ranking + "</b></u>"));
                CountryUtils.applyTextAppearance(context, holder.rankingView, accentColor);
                holder.rankingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String key = (String) v.getTag(R.string.key_key2topic);
                        String ranking = (String) v.getTag(R.string.key_ranking);
                        ((PairCallback) context).onPairReady(key, ranking);
                    }
                });
            }
        }

    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches it.
        View v = mLayoutInflater.inflate(R.layout.cia_list_content, parent, false);
        return new CountryViewHolder(v);
    }


    /**
     * Looks up the row's views once per inflated row so binding does no findViewById calls.
     */
    public final class CountryViewHolder extends RecyclerView.ViewHolder {

        final TextView headingView;
        final TextView detailView;
        private final TextView rankingView;
        private final ImageView flagView;
        final View rootView;

        public CountryViewHolder(View v) {
            super(v);
            headingView = v.findViewById(R.id.tvCiaHeading);
            detailView = v.findViewById(R.id.tvCiaDetailInfo);
            rankingView = v.findViewById(R.id.tvRanking);
            flagView = v.findViewById(R.id.iv_button);
            rootView = v;
        }
    }
}
