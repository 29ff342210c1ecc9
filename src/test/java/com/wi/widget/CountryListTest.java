package com.wi.widget;

import static org.junit.Assert.assertEquals;

import com.wi.countryfacts.R;
import com.wi.utils.RankingEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryListTest {

    private static RankedItem item(String code, String name, String rank) {
        // The rank is given as a string and ordered by its number.
        return new CountryItem(code, name, new RankingEntry(rank, code, "1"));
    }

    @Test
    public void adapterSortsByRankAndIndexesFirstLetterInThatOrder() {
        List<RankedItem> items = new ArrayList<RankedItem>(Arrays.asList(
                item("nl", "Netherlands", "71"), item("be", "Belgium", "82"),
                item("ni", "Nigeria", "6"), item("br", "Brazil", "7"), new CountryItem("xx", "Xanadu")));
        CountryAdapter adapter = new CountryAdapter(RuntimeEnvironment.getApplication(), R.layout.country_list_item_content, items);

        // An item without a rank (-1) comes first, then ascending ranks.
        String order = "";
        for (int i = 0; i < adapter.getCount(); i++)
            order += adapter.getItem(i).getCode() + " ";
        // Ranks order as numbers, 6 < 7 < 71 < 82; as strings, "6" would follow "82".
        assertEquals("xx ni br nl be ", order);

        // Each letter points at its first item in rank order; a letter without items at the
        // previous letter's, and letters before the first used one at -1.
        LetterSectionIndexer index = adapter.getSectionIndexer();
        // Sections count from 0 for A, so 1 is B, 13 is N and 23 is X.
        assertEquals(-1, index.getPositionForSection(0));  // A
        assertEquals(2, index.getPositionForSection(1));   // B: Brazil
        assertEquals(2, index.getPositionForSection(2));   // C: none, as B
        // Nigeria (6) comes before the Netherlands (71), so N points at position 1.
        assertEquals(1, index.getPositionForSection(13));  // N: Nigeria before the Netherlands
        assertEquals(0, index.getPositionForSection(23));  // X
    }

    @Test
    public void nameSortedRowsBelongToTheLetterTheyStartWith() {
        List<RankedItem> items = new ArrayList<RankedItem>(Arrays.asList(new CountryItem("TX", "Texas"),
                new CountryItem("AK", "Alaska"), new CountryItem("CA", "California"), new CountryItem("AL", "Alabama")));
        // This adapter orders by name: Alabama, Alaska, California, Texas.
        LetterSectionIndexer index = new CountryAdapter2(RuntimeEnvironment.getApplication(), R.layout.state_list_item_content, items).getSectionIndexer();
        // Position 1 (Alaska) starts with A, so its section is 0.
        assertEquals(0, index.getSectionForPosition(1));   // Alaska: A, not B
        assertEquals(2, index.getSectionForPosition(2));   // California: C
        // T is section 19.
        assertEquals(19, index.getSectionForPosition(3));  // Texas: T
    }
}
