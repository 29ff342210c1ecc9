package com.wi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryUtilsTest {

    @Test
    public void parsesNorthernEasternAndSouthernWesternCoordinatesToMicrodegrees() {
        // Float arithmetic: within a few microdegrees.
        assertEquals(52500000, CountryUtils.parseLatitude("52 30 N, 5 45 E"), 5);
        assertEquals(5750000, CountryUtils.parseLongitude("52 30 N, 5 45 E"), 5);
        assertEquals(-34600000, CountryUtils.parseLatitude("34 36 S, 58 22 W"), 5);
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
        zip.write("Capital~Oz\nno separator\nArea~1~2\nClimate~mild\n".getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("assets/compare/zz.txt"));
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
        assertEquals("[aa, cc]", CountryUtils.loadCompareInfo(context, "ZZ").keySet().toString());
        apk.delete();
    }
}
