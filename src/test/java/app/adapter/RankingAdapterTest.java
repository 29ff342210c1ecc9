/*
 * Checks how RankingAdapter shows a ranking value. Each check builds an adapter with a single
 * entry and reads the text of its rendered row.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.wi.countryfacts.R;
import com.wi.utils.RankingEntry;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RankingAdapter.formatValue, read from the value a row shows. */
@RunWith(RobolectricTestRunner.class)
public class RankingAdapterTest {

    /**
     * Renders row 0 without a convert view or parent and returns the text of tv_ranking_value.
     */
    private static String shown(String topic, String value) {
        RankingAdapter adapter = new RankingAdapter(RuntimeEnvironment.getApplication(), topic,
                Collections.singletonList(new RankingEntry("1", "nl", value)));
        View row = adapter.getView(0, null, null);
        return ((TextView) row.findViewById(R.id.tv_ranking_value)).getText().toString();
    }

    @Test
    public void scalesToBillionMillionOrThousandWithTheTopicsUnit() {
        // The dollar sign and commas are dropped. 1,500,000,000 becomes 1.5 billion, shown with
        // one decimal and the unit for Exports.
        assertEquals("1.5 billion USD", shown("Exports", "$1,500,000,000"));
        assertEquals("-2.3 billion USD", shown("Current_account_balance", "-2,345,000,000"));
        assertEquals("17.8 million persons", shown("Population", "17,772,378"));
        // Each step needs 1 or more of its unit.
        assertEquals("1 million persons", shown("Population", "1,000,000"));
        assertEquals("2.5 thousand km\u00B2", shown("Area", "2500"));
    }

    @Test
    public void smallValueIsShownAsItIsAndTextAsDash() {
        assertEquals("12.5 years", shown("Median_age", "12.5"));
        // An unknown topic gives an empty unit, so the number is followed by a lone space. Text
        // that is not a number shows as a dash.
        assertEquals("3 ", shown("No_such_topic", "3"));
        assertEquals("-", shown("Population", "NA"));
    }
}
