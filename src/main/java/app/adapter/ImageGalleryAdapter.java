/*
 * Shows the selected country's photo gallery, where each row pairs an HTML description with a
 * remote image loaded by Universal Image Loader. The constructor reads the country from
 * preferences and loads a map from photo file name to description; its keys become the item list.
 * Binding builds each image address from the country code and file name. Tapping a row reports its
 * position to the context as an IndexCallback.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wi.countryfacts.IndexCallback;
import com.wi.countryfacts.R;
import com.wi.utils.CountryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.PhotoViewHolder> {

    private final ArrayList<String> photoNames;
    private final PhotoLoadListener loadListener;
    private final String countryCode;
    private final TreeMap<String, String> descriptions;
    private Context context;
    private DisplayImageOptions imageOptions;

    public ImageGalleryAdapter(Context context) {
        this.context = context;
        loadListener = new PhotoLoadListener();
        countryCode = CountryUtils.getStringPref(context, R.string.key_selected_country, R.string.default_country_abbreviation);
        descriptions = CountryUtils.loadPhotoInfo(context, countryCode);
        // Item order is the map's key order, which is sorted because the map is a TreeMap.
        photoNames = new ArrayList<>(descriptions.keySet());
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.mipmap.ic_launcher); // resource or drawable
        builder.showImageForEmptyUri(R.drawable.ic_empty); // resource or drawable
        builder.showImageOnFail(R.drawable.ic_error); // resource or drawable
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        // Clears the view before each load so a reused row does not show the previous photo while
        // the new one arrives.
        builder.resetViewBeforeLoading(true);
        // Draws each photo as a circle with a primary-coloured border of width 5.
        builder.displayer(new CircleBitmapDisplayer(context.getResources().getColor(R.color.colorPrimary), 5.0F));
        imageOptions = builder.build();
    }

    @Override
    public int getItemCount() {
        return photoNames.size();
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        String photoName = photoNames.get(position);
        String inHtml = descriptions.get(photoName);
        holder.descriptionView.setText(CountryUtils.fromHtml(inHtml));
        // Reports the position captured when this row was bound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IndexCallback) context).onIndexChanged(position);
            }
        });
        CountryUtils.applyTextAppearance(context, holder.descriptionView, Color.BLACK);
        // Two country codes are replaced before being used in the gallery path; all others are
        // used as stored.
        String cc = countryCode;
        if (cc.equalsIgnoreCase("uc"))
            cc = "cc";
        if (cc.equalsIgnoreCase("nn"))
            cc = "sk";
        // The host comes from the "countryfacts.cia" system property when set, otherwise from the
        // built-in default.
        String url = System.getProperty("countryfacts.cia", "https://www.cia.gov") + "/library/publications/the-world-factbook/photo_gallery/" + cc + "/images/" + photoName;
        ImageLoader.getInstance().displayImage(url, holder.photoView, imageOptions, loadListener);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View v = mLayoutInflater.inflate(R.layout.item_list_image, parent, false);
        return new PhotoViewHolder(v);
    }


    /**
     * Fades an image in only the first time its address finishes loading. Later loads of the same
     * address, such as from cache when rows are rebound, appear at once.
     */
    private static class PhotoLoadListener extends SimpleImageLoadingListener {

        /**
         * Static, so every adapter instance shares one record of faded addresses. It is wrapped as
         * synchronized for the loader's callbacks and keeps one entry per distinct address.
         */
        static final List<String> fadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves nothing to animate and the address is not recorded, so a later
            // successful load still fades.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                if (!fadedUrls.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    fadedUrls.add(imageUri);
                }
            }
        }
    }

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {

        protected final View rootView;
        private final TextView descriptionView;
        private final ImageView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.tv_photo_description);
            photoView = itemView.findViewById(R.id.iv_photo);
            rootView = itemView;
        }
    }
}
