package com.wi.widget;

import android.widget.SectionIndexer;

import java.util.Arrays;
import java.util.List;

/**
 * Maps A to Z sections onto list positions from each name's first letter.
 */
public class LetterSectionIndexer implements SectionIndexer {

	private static String LETTERS[] = {"A", "B", "C", "D", "E", "F", "G", "H",
		"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
		"U", "V", "W", "X", "Y", "Z"};

	private int sectionPositions[];

	/**
	 * Names that are empty or start with a letter outside A to Z count as "A".
	 */
	private static int  defaultPosition = 0;

	private int itemCount = 0;

	public LetterSectionIndexer( List<RankedItem> items ) {
		this.itemCount = items.size();
		this.buildIndex(items);
	}

	public int indexOfLetter( String letter ) {
		if( letter == null) 
			return defaultPosition;

		letter = letter.trim();

		if (letter.length() == 0)
			return defaultPosition;

		letter = String.valueOf(letter.charAt(0)).toUpperCase();

		for (int i=0; i < LETTERS.length; i++) {
			if (LETTERS[i].equals(letter)) {
				return i;
			}
		}

		return defaultPosition;
	}

	public void buildIndex( List<RankedItem> items ) {
		final int LETTERS_COUNT = LETTERS.length;
		this.sectionPositions = new int[ LETTERS_COUNT ];

		Arrays.fill( this.sectionPositions, -1 );

		int i=0;
		int previousPosition = -1;
		for( RankedItem item : items ) {
			String name = item.getName();

			int section = this.indexOfLetter( name );

			// Keeps the first position per letter, so the index is only correct when items are
			// sorted by name.
			if (this.sectionPositions[section] == -1 )
				this.sectionPositions[section] = i;
			i++;
		}
		// letters without items point to the previous letter's position
		for( i=0; i<LETTERS_COUNT; i++ ) {
			// Letters before the first used one stay at -1.
			if ( this.sectionPositions[i] == -1 )
				this.sectionPositions[i] = previousPosition;
			else
				previousPosition = this.sectionPositions[i];
		}
	}

	@Override
	public int getPositionForSection( int section ) {
		if( section < 0 || section >= LETTERS.length )
			return -1;

		return sectionPositions[section];
	}

	@Override
	public int getSectionForPosition( int position ) {

		if( position < 0 || position >= this.itemCount )
			return -1;

		// Binary search needs ascending positions, true only for name-sorted items. A miss maps to
		// the section before the insertion point, e.g. -3 gives 1. Letters without items repeat
		// the previous letter's position, so the first letter holding that position owns it.
		int index = Arrays.binarySearch( sectionPositions, position );
		int section = index >= 0 ? index : -index - 2;
		while (section > 0 && sectionPositions[section - 1] == sectionPositions[section])
			section--;
		return section;
	}

	@Override
	public Object[] getSections()
	{
		return LETTERS;
	}
}
