/* Stand-in for the Baidu news content SDK page (not available): only what the app calls. */
package cm.scene2.ui.simple;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** The news page: one row per channel name (the stand-in loads no news). */
public class BaiduNewsFragment extends Fragment {
    private static final String ARG_CHANNELS = "channels";

    public static BaiduNewsFragment newInstance(String[] channels) {
        BaiduNewsFragment fragment = new BaiduNewsFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_CHANNELS, channels);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        String[] channels = getArguments() == null ? null : getArguments().getStringArray(ARG_CHANNELS);
        if (channels != null) {
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            for (String channel : channels) {
                TextView row = new TextView(requireContext());
                row.setText(channel);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setPadding(padding, padding, padding, padding);
                list.addView(row);
            }
        }
        return list;
    }
}
