/*
 * Decides whether a field, named by title, has something to show: three titles get their own check
 * of the value, and any other title passes only if it appears in a fixed list of names.
 */
package app.worldinfo;

import android.content.Context;

import com.wi.utils.CountryUtils;

public class CountryFieldChecker {
	public static boolean isValueValid(Context context, String title,
			String value) {
		String fieldsWithImage = "Map_references,Age_structure,Summary,Location,Flag_description,Area_comparative,National_anthem,Climate,Geographic_coordinates,";
		if (title.equalsIgnoreCase("Area_comparative")) {
			String cList = "ae,af,ag,ar,as,au,ba,bl,bm,bo,br,ce,cg,ch,ci,co,cu,dj,eg,ei,en,er,es,et,fi,fr,gg,gm,gr,gt,ho,hu,ic,id,in,ir,is,it,iz,ja,jo,ke,kn,ks,ku,kz,le,lg,lh,ly,md,mg,mo,mu,mx,my,ng,ni,no,nu,nz,od,pe,pk,pl,pm,qa,rp,rs,sa,sf,so,sp,su,sy,sz,th,ts,tu,tz,uk,up,uz,ve,vm,ym";
			// This is a substring test on the whole list, so any value found inside the list
			// passes, not only one that equals a complete entry.
			if (cList.contains(value)) {
				return true;
			} else
				return false;
		}

		if (title.equalsIgnoreCase("National_anthem")) {
			if (context.getResources()
					.getIdentifier(value, "raw", context.getPackageName()) != 0) {
				return true;
			} else {
				return false;
			}
		}
		if (title.equalsIgnoreCase("Climate")) {
			if (CountryUtils.getIsoField(context, value, 2).length() == 3) {
				return true;
			} else {
				return false;
			}
		}
		// The appended comma means the title must match up to the end of a list entry. Unlike the
		// checks above, this test is case-sensitive.
		if (fieldsWithImage.contains(title + ",")) {
			return true;
		} else
			return false;
	}
}
