/*
 * Static helpers shared across screens: reading and writing default shared preferences under keys
 * given as string resource ids, looking up country data in resource arrays and asset text files by
 * code, loading asset images, styling text from the stored letter-size setting, and gating banner
 * ads. The ad path ties several together: loadAd installs a listener whose onAdLeftApplication
 * calls markAdClicked, which stores the current time through setDatePref, and isAdDue later reads
 * it back through getDatePref to decide whether loadAd sends a request. Lookups resolve resource
 * and asset names at runtime, so a code with no matching resource or asset yields "?", "", null or
 * an empty map rather than an exception.
 */
package com.wi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.tooltip.FadeInAnimator;
import app.tooltip.FadeOutAnimator;
import app.tooltip.Tooltip;
import app.tooltip.TooltipBubble;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wi.countryfacts.R;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.TreeMap;

public class CountryUtils {

    /**
     * Sets the text size from the keySelectedLetterSize preference: stored "1" picks the medium
     * appearance and any other number the large one. The appearance goes first because it also
     * sets a color, which the following setTextColor call then overrides; typeFace is a style such
     * as Typeface.BOLD applied to the default family. A non-numeric stored value makes parseInt
     * throw.
     */
    public static void applyTextStyle(Context context, TextView view, int typeFace) {
        int fontSize = Integer.parseInt(getStringPref(context, R.string.keySelectedLetterSize, R.string.defaultTextSize));
        switch (fontSize) {
            case 1:
                view.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                break;
            default:
                view.setTextAppearance(context, android.R.style.TextAppearance_Large);
                break;
        }
        view.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        view.setTypeface(null, typeFace);
    }

    /**
     * Decides whether a new ad may be requested; the key_advertenties_verwijderd flag turns ads
     * off entirely. Otherwise the stored click time defaults to the same now object, so a user who
     * never clicked gets a difference of exactly 0 and an ad at once.
     */
    public static boolean isAdDue(Context context) {
        if (CountryUtils.getBooleanPref(context, R.string.key_advertenties_verwijderd, false))
            return false;
        Date now = new Date();
        Date tillForAds = CountryUtils.getDatePref(context, R.string.key_clicked_ad_time, now);
        long nowMillis = now.getTime();
        long tillForAdsMillis = tillForAds.getTime();
        long diff = (nowMillis - tillForAdsMillis);
        if (diff == 0)
            return true;
        // Whole minutes since the last ad click, truncated: a click 10.5 minutes ago gives 630000
        // ms and 10 minutes, which is then compared with Durations.MEDIUM_INTERVAL.
        long minutes = diff / 60000L;
        return minutes >= Durations.MEDIUM_INTERVAL;
    }

    /**
     * Shows the image at imageUrl in imageView through the shared ImageLoader, with the progress
     * bar visible while loading. Empty URIs show ic_empty and failures show no_image_available;
     * images are disk-cached, decoded as RGB_565 (two bytes per pixel), oriented from EXIF data
     * and faded in over 300 ms.
     */
    public static void loadImage(String imageUrl, final ImageView imageView, final ProgressBar progressBar) {

        try {
            ImageScaleType scale = ImageScaleType.NONE_SAFE;
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.ic_empty);
            builder.showImageOnFail(R.drawable.no_image_available);
            builder.resetViewBeforeLoading(true);
            builder.cacheOnDisk(true);
            builder.imageScaleType(scale);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            builder.considerExifParams(true);
            builder.displayer(new FadeInBitmapDisplayer(300));
            DisplayImageOptions options = builder.build();
            // Loading is asynchronous: the listener callbacks run later, and both the success and
            // failure callbacks hide the progress bar.
            ImageLoader.getInstance().displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    // Only a successfully loaded bitmap gets pinch zoom, allowed up to a scale of
                    // 10.
                    new PhotoViewAttacher(imageView).setMaximumScale(10f);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Any exception from building the options or starting the load is only logged.
            Log.e("Alex", "Error: " + e.getMessage());
        } finally {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a tooltip bubble anchored to view: the bubble carries the title and the HTML-formatted
     * text, with its border, margins, padding and text styles given as resource ids, and the popup
     * hosts it.
     */
    public static void showBubble(Activity activity, View view, String title, String text) {

        // Create a bubble
        TooltipBubble.Builder bubbleBuilder = new TooltipBubble.Builder(view.getContext());
        bubbleBuilder.setTitle(title);
        bubbleBuilder.setMessage(Html.fromHtml(text));
        bubbleBuilder.setStroke(R.dimen.bubble_border, android.R.color.holo_blue_dark);
        bubbleBuilder.setBackgroundColor(Color.WHITE);
        bubbleBuilder.setTitleStyle(R.style.title);
        bubbleBuilder.setMargins(R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin, R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin);
        bubbleBuilder.setPadding(R.dimen.small_margin, R.dimen.small_margin, R.dimen.small_margin, R.dimen.small_margin);
        bubbleBuilder.setMessageStyle(R.style.content_dark);
        TooltipBubble bubble = bubbleBuilder.build();

        // Create the popup
        Tooltip bubblePopup = new Tooltip(activity.getWindow().getDecorView());
        bubblePopup.attachWithOffset(view, R.dimen.zero_margin);
        bubblePopup.setBackgroundColor(Color.TRANSPARENT);
        bubblePopup.setAnimations(bubble, new FadeInAnimator(), new FadeOutAnimator());
        bubblePopup.setDismissOnTouch(true);

        bubblePopup.show();
    }

    /**
     * Like applyTextStyle but with three sizes and a caller-given color: stored "1" gives small,
     * "2" medium, "3" large, and any other number falls back to small. The color is set after the
     * appearance so the appearance's own color does not replace it.
     */
    public static void applyTextAppearance(Context context, TextView view, int color) {
        int fontSize = Integer.parseInt(getStringPref(context, R.string.keySelectedLetterSize, R.string.defaultTextSize));
        switch (fontSize) {
            case 1:
                view.setTextAppearance(context, android.R.style.TextAppearance_Small);
                break;
            case 2:
                view.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                break;
            case 3:
                view.setTextAppearance(context, android.R.style.TextAppearance_Large);
                break;
            default:
                view.setTextAppearance(context, android.R.style.TextAppearance_Small);
                break;
        }
        view.setTextColor(color);
    }

    public static void markAdClicked(Context context) {
        setDatePref(context, R.string.key_clicked_ad_time, new Date());
    }

    /**
     * Reads "<assetPath>/<topic in lower case>.txt", one "~"-separated record per line. Lines with
     * fewer than 3 fields are skipped. Entries are keyed by the second field, so a later duplicate
     * key replaces the earlier one. A missing file gives an empty map.
     */
    public static TreeMap<String, RankingEntry> loadCompareInfo(Context context, String topic) {
        TreeMap<String, RankingEntry> map = new TreeMap<>();
        BufferedReader reader = null;
        try {
            String assetPath = context.getResources().getString(R.string.asset_compare);
            // Lower-casing maps a topic such as "Population" to the asset population.txt, so
            // callers may pass display-cased topics.
            String lowerTopic = topic.toLowerCase();
            String fileName = assetPath + "/" + lowerTopic + ".txt";
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                // For the line "1~us~331000000" the entry is built from "1", "us" and "331000000"
                // and stored under "us". split drops trailing empty fields, so "1~us~" yields only
                // two fields and is skipped.
                String[] content = line.split("~");
                if (content.length >= 3) {
                    String countryCode = content[1];
                    RankingEntry entry = new RankingEntry(content[0], content[1], content[2]);
                    map.put(countryCode, entry);
                }
            }
        } catch (IOException e) {
            // A missing asset or a read error ends the loop; entries read before it are still
            // returned.
            Log.e("Alex", "createCompareInfo: ", e);
        } finally {
            // reader stays null when opening the asset failed, so there is nothing to close then.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return map;
    }

    /**
     * From API 24 the two-argument form is used with FROM_HTML_MODE_LEGACY, which separates block
     * elements the way the one-argument form does on older releases.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        return Html.fromHtml(html);
    }

    /**
     * Returns element 4 of the "data_<code>" array, or "?" when there is no such array or it is
     * empty. An array with 1 to 4 elements throws.
     */
    public static String getDataCapital(Context context, String code) {
        String name = "data_" + code;
        String packageName = context.getApplicationContext().getPackageName();
        // getIdentifier resolves the name at runtime, so code "fr" finds the array data_fr; it
        // returns 0 when no such resource exists.
        int idNameRef = context.getResources().getIdentifier(name, "array", packageName);
        if (idNameRef != 0) {
            String[] array = context.getResources().getStringArray(idNameRef);
            if (array.length > 0)
                return array[4];
        }
        return "?";
    }

    /**
     * Returns element 1 of the "data_<code>" array, or "?" when the array is missing or empty.
     */
    public static String getDataName(Context context, String code) {
        String name = "data_" + code;
        String packageName = context.getApplicationContext().getPackageName();
        // Same lookup as getDataCapital, only the element read differs.
        int idNameRef = context.getResources().getIdentifier(name, "array", packageName);
        if (idNameRef != 0) {
            String[] array = context.getResources().getStringArray(idNameRef);
            if (array.length > 0)
                return array[1];
        }
        return "?";
    }

    /**
     * Returns element index of the "iso_<code>" array, or "" when it is missing or empty. The
     * caller must keep index within the array's bounds.
     */
    public static String getIsoField(Context context, String code, int index) {
        // The prefix here is "iso_", so code "fr" reads the array iso_fr.
        String name = "iso_" + code;
        String packageName = context.getApplicationContext().getPackageName();
        int idNameRef = context.getResources().getIdentifier(name, "array", packageName);
        if (idNameRef != 0) {
            String[] array = context.getResources().getStringArray(idNameRef);
            if (array.length > 0)
                return array[index];
        }
        return "";
    }

    /**
     * Reads degrees and minutes from the first three space-separated fields and returns degrees
     * times one million, truncated toward zero. For "52 22 N, 4 54 E" the comma is removed, fields
     * 0 to 2 are "52", "22", "N", giving 52 + 22/60 ≈ 52.367 and a result of about 52.37 million.
     * "S" in field 2 makes it negative; any other text leaves it positive.
     */
    public static int parseLatitude(String ll) {
        float latitude = 0;
        try {
            String data = ll.replaceAll(",", "");
            String[] split = data.split(" ");
            latitude = Integer.parseInt(split[0].trim());
            latitude += ((float) Integer.parseInt(split[1].trim())) / 60;
            if (split[2].equalsIgnoreCase("S"))
                latitude = -latitude;
        } catch (Exception e) {
            // Keep whatever was parsed before the error
        }
        // Degrees times 1e6 fits in an int: 180 degrees gives 180,000,000, well below the int
        // limit.
        return Double.valueOf(1e6 * latitude).intValue();
    }

    /**
     * Reads the longitude from fields 3 to 5. Each comma becomes a space and the resulting double
     * space is collapsed, so "52 22 N, 4 54 E" becomes "52 22 N 4 54 E" and yields 4 + 54/60 =
     * 4.9, returned as about 4,900,000; "W" in field 5 makes it negative.
     */
    public static int parseLongitude(String ll) {
        float longitude = 0;
        try {
            String data = ll.replaceAll(",", " ");
            data = data.replaceAll("  ", " ");
            String[] split = data.split(" ");
            longitude = Integer.parseInt(split[3].trim());
            longitude += ((float) Integer.parseInt(split[4].trim())) / 60;
            if (split[5].equalsIgnoreCase("W"))
                longitude = -longitude;
        } catch (Exception e) {
            // Keep whatever was parsed before the error
        }
        return Double.valueOf(1e6 * longitude).intValue();
    }

    /**
     * Looks up the array "us" + id with no separator, so id "12" reads us12, and returns its first
     * element or "?" when the array is missing or empty.
     */
    public static String getUsEntry(Context context, String id) {
        String name = "us" + id;
        String packageName = context.getApplicationContext().getPackageName();
        int idNameRef = context.getResources().getIdentifier(name, "array", packageName);
        if (idNameRef != 0) {
            String[] array = context.getResources().getStringArray(idNameRef);
            if (array.length > 0)
                return array[0];
        }
        return "?";
    }

    /**
     * Each preference accessor turns a string resource id into the key text and uses the default
     * shared preferences, so a value written by the matching set method with the same id is read
     * back here; defaultValue applies only when the key is absent.
     */
    public static boolean getBooleanPref(Context context, int keyId, boolean defaultValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(keyId);
        return pref.getBoolean(key, defaultValue);
    }

    /**
     * Dates are kept as epoch milliseconds in a long, paired with setDatePref; a value of another
     * type under the same key makes getLong throw ClassCastException.
     */
    private static Date getDatePref(Context context, int keyId, Date defaultValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(keyId);
        return new Date(pref.getLong(key, defaultValue.getTime()));
    }

    public static int getIntPref(Context context, int keyId, int defaultValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(keyId);
        return pref.getInt(key, defaultValue);
    }

    /**
     * The default is itself a string resource, resolved before the lookup, so callers pass two
     * resource ids.
     */
    public static String getStringPref(Context context, int keyId, int defaultValueId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(keyId);
        String defaultValue = context.getResources().getString(defaultValueId);
        return pref.getString(key, defaultValue);
    }

    /**
     * Resolves a string resource by its name at runtime, returning "?" when the name has no
     * resource.
     */
    public static String getStringByName(Context context, String id) {
        String packageName = context.getApplicationContext().getPackageName();
        int idNameRef = context.getResources().getIdentifier(id, "string", packageName);
        if (idNameRef != 0)
            return context.getResources().getString(idNameRef);
        return "?";
    }

    /**
     * Builds the ad request and wires click tracking; the request is sent only when isAdDue allows
     * it, but the listener is installed either way.
     */
    public static void loadAd(final Context context, PublisherAdView adView) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        // Registered test device ids receive test ads instead of live ones.
        builder.addTestDevice("A11D5BE1200CA3836F12C68C5B097870");
        builder.addTestDevice("BB5FDDD22C21381498A0B0CB46D050E9");
        builder.addTestDevice("F18802FF944EEE666EFC2607E43EA1D4");
        builder.addTestDevice("2B2AEF864FE5ED672F5A0073BAB028FE");
        builder.addTestDevice("1EBA43FBD3E07BC22357942B467C9ABB");
        builder.addTestDevice("3C0C1E59FF83B0735248910B4676E114");
        builder.addTestDevice("7F75DB1BEE33F708B75728C8BCE4FE32");
        builder.addTestDevice("B5115E216E9260C480BD0539D267443A");
        builder.addTestDevice("0B0596A94456F2D003E8318C74222AA2");
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("79EB67B20C00D0AF80B7328859D901C8");
        builder.addTestDevice("652152092199FB04CE230EF910195ECB");
        builder.addTestDevice("B904888E88BBEA764AF32EF9FEDB8257");
        builder.addTestDevice("8C88E389528F0E6970616CABA97C029A");
        PublisherAdRequest adRequest = builder.build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // A long toast confirms the tap when the ad opens.
                Toast.makeText(context, R.string.clicked_on_ad, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLeftApplication() {
                // Recording the time here starts the pause that isAdDue enforces before the next
                // request.
                markAdClicked(context);
            }
        });
        if (isAdDue(context)) {
            adView.loadAd(adRequest);
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, for example in airplane
     * mode, which gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * Opens "<asset_flags>/<iso2>_flag.webp", so iso2 "de" reads de_flag.webp in that folder, and
     * decodes it; a missing asset is caught and null is returned, so callers must handle null.
     */
    public static Drawable loadFlag(Context context, String iso2) {
        Drawable flagPicture = null;
        String assetName = context.getResources().getString(R.string.asset_flags);
        String flagName = assetName + "/" + iso2 + "_flag.webp";
        try {
            InputStream ims = context.getAssets().open(flagName);
            flagPicture = Drawable.createFromStream(ims, null);
            ims.close();
        } catch (IOException ignore) {
        }
        return flagPicture;
    }

    /**
     * Same pattern for "<iso>_map.gif" under asset_own, returning null when the asset is absent.
     */
    public static Drawable loadOwnMap(Context context, String iso) {
        Drawable map = null;
        String assetName = context.getResources().getString(R.string.asset_own);
        String defaultMapName = assetName + "/" + iso + "_map.gif";
        try {
            InputStream ims = context.getAssets().open(defaultMapName);
            map = Drawable.createFromStream(ims, null);
            ims.close();
        } catch (IOException ignore) {
        }
        return map;
    }

    /**
     * Same pattern for "<id>.webp" under asset_usflags, returning null when the asset is absent.
     */
    public static Drawable loadUsFlag(Context context, String id) {
        Drawable flagPicture = null;
        String assetName = context.getResources().getString(R.string.asset_usflags);
        String flagName = assetName + "/" + id + ".webp";
        try {
            InputStream ims = context.getAssets().open(flagName);
            flagPicture = Drawable.createFromStream(ims, null);
            ims.close();
        } catch (IOException ignore) {
        }
        return flagPicture;
    }

    /**
     * Plays the raw resource only in normal ringer mode and only when the key_play_sound
     * preference is on, which it is by default; silent and vibrate modes play nothing.
     */
    public static void playSoundIfEnabled(Context context, int resId) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                String key = context.getResources().getString(R.string.key_play_sound);
                if (pref.getBoolean(key, true)) {
                    MediaPlayer mp = MediaPlayer.create(context, resId);
                    // Each call creates its own player, and the completion listener releases it
                    // when the sound ends, so overlapping calls never share a player.
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
        }
    }

    /**
     * Reads "<asset_cia>/<code>.txt" as "parameter~value" lines into a map sorted by parameter.
     * Only lines with exactly two fields count, so "Capital~Paris" is kept but a line whose value
     * contains "~" is skipped; a later duplicate parameter replaces the earlier one, and a missing
     * file gives an empty map.
     */
    public static TreeMap<String, String> loadCiaInfo(Context context, String code, String[] sequence) {
        TreeMap<String, String> map = new TreeMap<>();
        BufferedReader reader = null;
        try {
            String assetPath = context.getResources().getString(R.string.asset_cia);
            String fileName = assetPath + "/" + code + ".txt";
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] content = line.split("~");
                if (content.length == 2) {
                    String parameter = content[0];
                    String value = content[1];
                    map.put(parameter, value);
                }
            }
        } catch (IOException ignore) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return map;
    }

    /**
     * Same line format and rules as loadCiaInfo, read from the asset_photos folder.
     */
    public static TreeMap<String, String> loadPhotoInfo(Context context, String code) {
        TreeMap<String, String> map = new TreeMap<>();
        BufferedReader reader = null;
        try {
            String assetPath = context.getResources().getString(R.string.asset_photos);
            String fileName = assetPath + "/" + code + ".txt";
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] content = line.split("~");
                if (content.length == 2) {
                    String parameter = content[0];
                    String value = content[1];
                    map.put(parameter, value);
                }
            }
        } catch (IOException ignore) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return map;
    }

    /**
     * Each setter writes synchronously with commit(); its success result is not used.
     */
    public static void setBooleanPref(Context context, int keyId, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(keyId);
        pref.edit().putBoolean(key, value).commit();
    }

    private static void setDatePref(Context context, int keyId, Date date) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(keyId);
        pref.edit().putLong(key, date.getTime()).commit();
    }

    public static void setIntPref(Context context, int keyId, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(keyId);
        pref.edit().putInt(key, value).commit();
    }

    public static void setStringPref(Context context, int keyId, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(keyId);
        pref.edit().putString(key, value).commit();
    }
}
