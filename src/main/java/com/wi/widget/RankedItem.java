/*
 * Contract for list rows: name, code, and the rank used for sorting.
 */
package com.wi.widget;

public interface RankedItem
{
	String getName();
	String getCode();
	Integer getRank();
}
