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

	private int ItemCount = 0;

	public LetterSectionIndexer( List<RankedItem> items ) {
		this.ItemCount = items.size();
		this.buildIndex(items);
	}

	public int indexOfLetter( String zeLetter ) {
		if( zeLetter == null) 
			return defaultPosition;

		zeLetter = zeLetter.trim();

		if (zeLetter.length() == 0)
			return defaultPosition;

		zeLetter = String.valueOf(zeLetter.charAt(0)).toUpperCase();

		for (int i=0; i < LETTERS.length; i++) {
			if (LETTERS[i].equals(zeLetter)) {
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
		int temp = -1;
		for( RankedItem item : items ) {
			String name = item.getName();

			int thisInt = this.indexOfLetter( name );

			// Keeps the first position per letter, so the index is only correct when items are
			// sorted by name.
			if (this.sectionPositions[thisInt] == -1 )
				this.sectionPositions[thisInt] = i;
			i++;
		}
		// letters without items point to the previous letter's position
		for( i=0; i<LETTERS_COUNT; i++ ) {
			// Letters before the first used one stay at -1.
			if ( this.sectionPositions[i] == -1 )
				this.sectionPositions[i] = temp;
			else
				temp = this.sectionPositions[i];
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

		if( position < 0 || position >= this.ItemCount )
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
