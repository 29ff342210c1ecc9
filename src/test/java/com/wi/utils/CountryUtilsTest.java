/*
 * Robolectric tests of CountryUtils: coordinate parsing to microdegrees, the two asset loaders on
 * missing and malformed files, and release of a sound once it has played. The loader test writes a
 * zip of assets at run time and serves it through a ContextWrapper whose getAssets returns an
 * AssetManager over that zip.
 */
package com.wi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;

import com.wi.countryfacts.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CountryUtilsTest {

    @Test
    public void parsesNorthernEasternAndSouthernWesternCoordinatesToMicrodegrees() {
        // Float arithmetic: within a few microdegrees.
        assertEquals(52500000, CountryUtils.parseLatitude("52 30 N, 5 45 E"), 5);
        // 5 45 E is 5 + 45/60 = 5.75 degrees, times 1,000,000 = 5750000.
        assertEquals(5750000, CountryUtils.parseLongitude("52 30 N, 5 45 E"), 5);
        assertEquals(-34600000, CountryUtils.parseLatitude("34 36 S, 58 22 W"), 5);
        // 58 22 W is 58 + 22/60 = 58.3666... degrees, negated for west, times 1,000,000.
        assertEquals(-58366666, CountryUtils.parseLongitude("34 36 S, 58 22 W"), 5);
    }

    @Test
    public void loadersSkipMalformedLinesAndGiveEmptyMapsForMissingFiles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(CountryUtils.loadCiaInfo(app, "zz", null).isEmpty());
        assertTrue(CountryUtils.loadCompareInfo(app, "No_such_topic").isEmpty());

        // Asset files with malformed lines, in an asset package of their own.
        File apk = File.createTempFile("assets", ".zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/cia/zz.txt"));
        // "no separator" and "Area~1~2" are dropped, leaving only Capital and Climate.
        zip.write("Capital~Oz\nno separator\nArea~1~2\nClimate~mild\n".getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("assets/compare/zz.txt"));
        // "2~bb" has only two fields and is dropped; the keys are the second fields.
        zip.write("1~aa~5\n2~bb\n3~cc~7\n".getBytes("UTF-8"));
        zip.close();
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Context context = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        assertEquals("{Capital=Oz, Climate=mild}", CountryUtils.loadCiaInfo(context, "zz", null).toString());
        // The topic "ZZ" still reads compare/zz.txt.
        assertEquals("[aa, cc]", CountryUtils.loadCompareInfo(context, "ZZ").keySet().toString());
        apk.delete();
    }

    @Test
    public void aSoundPlayedIsReleasedWhenItEnds() {
        // Every data source reports 1000 ms of media, so playback ends within the 2 s the looper
        // is idled.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> made = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
        CountryUtils.playSoundIfEnabled(RuntimeEnvironment.getApplication(), R.raw.ok);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // END is the state a MediaPlayer reaches after release.
        assertEquals(ShadowMediaPlayer.State.END, made.get(0).getState());
    }
}
