package com.wi.countryfacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @BeforeClass
    public static void servers() {
        Servers.start();
    }

    static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.wi.countryfacts");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The README's start command runs this: it starts the app and prints the home screen. */
    @Test
    public void appStarts() {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Home screen: " + toolbar.getTitle() + " / " + toolbar.getSubtitle());
        for (int id : new int[] {R.id.main_button_overview, R.id.main_button_game, R.id.main_button_us_states}) {
            System.out.println("  [" + ((Button) activity.findViewById(id)).getText() + "]");
        }
        assertEquals("Country Facts", toolbar.getTitle().toString());
        assertEquals("Menu", toolbar.getSubtitle().toString());
    }
}
