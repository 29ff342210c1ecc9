/*
 * Shows the photos of the country stored under key_selected_country in a swipeable pager.
 * onCreateView reads that code and takes the photo names from the keys of
 * CountryUtils.loadPhotoInfo. It hands both to ImageAdapter, which joins each name to a gallery
 * prefix and loads the image into a freshly inflated page. The start page comes from the
 * "position" argument. That start and each later page change are written to
 * key_first_photo_visible_position, so the preference follows the page on screen.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.wi.countryfacts.R;
import com.wi.utils.CountryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the selected country's photos, one page per photo in the sorted order of the
 * photo file names, and keeps the page shown in key_first_photo_visible_position.
 */
public class ImagePagerFragment extends Fragment {

    public ImagePagerFragment() {
        // Fragment required empty public constructor.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_pager, container, false);
        final Context context = getActivity();
        String countryCode = CountryUtils.getStringPref(context, R.string.key_selected_country, R.string.default_country_abbreviation);
        // The keys are copied into a list so pages can be looked up by index; the page order is
        // the key order of the returned map.
        List<String> photoNames = new ArrayList<>(CountryUtils.loadPhotoInfo(context, countryCode).keySet());

        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(new ImageAdapter(inflater, countryCode, photoNames));
        // The arguments are the activity's extras, which may be missing.
        Bundle arguments = getArguments();
        // ViewPager clamps a position past the last photo, which is why the next line stores
        // getCurrentItem() rather than the argument itself.
        pager.setCurrentItem(arguments != null ? arguments.getInt("position", 0) : 0);
        // Stored here because the listener below is attached after setCurrentItem, so
        // onPageSelected does not report this first page.
        CountryUtils.setIntPref(context, R.string.key_first_photo_visible_position, pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CountryUtils.setIntPref(context, R.string.key_first_photo_visible_position, position);
            }
        });
        return rootView;
    }

    private static class ImageAdapter extends PagerAdapter {

        private final LayoutInflater inflater;
        private final List<String> photoNames;
        private final String galleryUrl;

        ImageAdapter(LayoutInflater inflater, String countryCode, List<String> photoNames) {
            this.inflater = inflater;
            this.photoNames = photoNames;
            // A local copy is changed, so countryCode stays as passed; because of
            // equalsIgnoreCase, upper and lower case codes are swapped alike.
            String cc = countryCode;
            // The same two codes are swapped as in ImageGalleryAdapter.
            if (cc.equalsIgnoreCase("uc"))
                cc = "cc";
            if (cc.equalsIgnoreCase("nn"))
                cc = "sk";
            // The host part can be overridden by the countryfacts.cia system property; a page's
            // image address is this prefix plus its entry in photoNames.
            galleryUrl = System.getProperty("countryfacts.cia", "https://www.cia.gov") + "/library/publications/the-world-factbook/photo_gallery/" + cc + "/images/";
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page's key object is its inflated layout, as returned by instantiateItem, so it
            // can be removed directly as a view.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photoNames.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            CountryUtils.loadImage(galleryUrl + photoNames.get(position), imageView, spinner);
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check that matches instantiateItem returning the page view itself as the
            // key object.
            return view.equals(object);
        }
    }
}
