/* Stand-in for the Kuaishou (Ks) short-video content SDK page (not available): only what the app calls. */
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** The short-video page of one content position id (the stand-in plays no video). */
public class KsContentFragment extends Fragment {
    private static final String ARG_POS_ID = "pos_id";

    public static KsContentFragment newInstance(String posId) {
        KsContentFragment fragment = new KsContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POS_ID, posId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        TextView page = new TextView(requireContext());
        page.setBackgroundColor(Color.BLACK);
        page.setTextColor(Color.WHITE);
        page.setGravity(Gravity.CENTER);
        page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        page.setText("短视频 " + requireArguments().getString(ARG_POS_ID));
        return page;
    }
}
