/*
 * Gives typed access to the two buttons of the wallpaper guide layout. inflate inflates the layout
 * and hands the root to bind. bind looks up both buttons by id and wraps them with the root,
 * failing at once if the layout lacks either one.
 */
package com.alvaza.cmwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvaza.wind.wifi.R;

/**
 * View binding of R.layout.activity_guide_wallpaper, written by hand in the form the view-binding
 * generator uses.
 */
public final class ActivityGuideWallpaperBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /** "立即设置": sets the live wallpaper. */
    @NonNull
    public final TextView btnSet;
    /** "跳过". */
    @NonNull
    public final TextView btnSkip;

    private ActivityGuideWallpaperBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSet,
                                          @NonNull TextView btnSkip) {
        this.rootView = rootView;
        this.btnSet = btnSet;
        this.btnSkip = btnSkip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGuideWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root is not attached to anything, so the
        // caller must add getRoot() itself, for example through setContentView.
        return bind(inflater.inflate(R.layout.activity_guide_wallpaper, null, false));
    }

    @NonNull
    public static ActivityGuideWallpaperBinding bind(@NonNull View rootView) {
        TextView btnSet = rootView.findViewById(R.id.btn_set);
        TextView btnSkip = rootView.findViewById(R.id.btn_skip);
        // When both buttons are missing, the message names only btn_set, because the id is chosen
        // by checking btnSet first.
        if (btnSet == null || btnSkip == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(btnSet == null ? R.id.btn_set : R.id.btn_skip));
        }
        // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityGuideWallpaperBinding((LinearLayout) rootView, btnSet, btnSkip);
    }
}
