/*
 * Plays one raw-resource audio clip at a time through a process-wide singleton and tells the
 * current anthem screen when playback ends. getInstance keeps the context from its first call;
 * later contexts are ignored. play creates the MediaPlayer lazily from a raw resource name and
 * reuses it on later calls whatever name is passed, until stop resets, releases and clears it.
 * Register the screen with setFragment or setActivity before play, since onPlaybackEnded, reached
 * on completion, on stop or for a missing resource, notifies only the registered fragment and
 * activity.
 */
package com.wi.utils;

import android.app.Fragment;
import android.content.Context;
import android.media.MediaPlayer;

import androidx.appcompat.app.AppCompatActivity;

import app.fragments.AnthemLevel1Fragment;
import app.fragments.AnthemLevel2Fragment;

import com.wi.detail.ShowAnthemActivity;

public class MusicPlayer implements MediaPlayer.OnCompletionListener {

    private static MusicPlayer instance;
    private MediaPlayer player;
    private Context context;
    private Fragment fragment;
    private AppCompatActivity activity;

    private MusicPlayer(Context context) {
        this.context = context;
    }

    private void onPlaybackEnded() {
        if (fragment != null) {
            if (fragment instanceof AnthemLevel1Fragment)
                ((AnthemLevel1Fragment) fragment).stopAudio();
            if (fragment instanceof AnthemLevel2Fragment)
                ((AnthemLevel2Fragment) fragment).stopAudio();
        }
        if (activity != null && activity instanceof ShowAnthemActivity) {
            ((ShowAnthemActivity)activity).resetSpeakerIcon();
        }
    }

    public static MusicPlayer getInstance(Context context) {
        if (instance == null)
            instance = new MusicPlayer(context);
        return instance;
    }

    public boolean isPlaying() {
        if (player != null)
            return player.isPlaying();
        return false;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void play(String fileName) {
        if (player == null) {
            // A name with no raw resource gets id 0 and is reported as ended at once.
            int resId = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
            if (resId > 0) {
                try {
                    player = MediaPlayer.create(context, resId);
                } catch (Exception e) {
                    // Leave the player unset
                }
                if (player != null)
                    player.setOnCompletionListener(this);
            } else {
                onPlaybackEnded();
            }
        }
        // A completed player is kept, so the next play starts it again from the beginning.
        if (player != null && !player.isPlaying())
            player.start();
    }

    public void stop() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            onPlaybackEnded();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        onPlaybackEnded();
    }
}
