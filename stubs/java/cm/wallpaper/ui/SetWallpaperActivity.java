/* Stand-in for the maker's cm.wallpaper live-wallpaper SDK (not available): only what the app calls. */
package cm.wallpaper.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cm.wallpaper.CMWallpaperFactory;
import cm.wallpaper.core.IWallpaperMgr;
import cm.wallpaper.core.WallpaperMgr;

/**
 * The SDK's guide page: the preview picture with "设置壁纸" (set) and "跳过" (skip). Set reports
 * onSuccess, then both report onJump and close the page.
 */
public class SetWallpaperActivity extends Activity {
    public static final String EXTRA_PREVIEW_RES = "preview_res";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WallpaperMgr mgr = (WallpaperMgr) CMWallpaperFactory.getInstance().createInstance(IWallpaperMgr.class);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);

        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int previewRes = getIntent().getIntExtra(EXTRA_PREVIEW_RES, 0);
        if (previewRes != 0) {
            preview.setImageResource(previewRes);
        }
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button set = new Button(this);
        set.setText("设置壁纸");
        set.setOnClickListener(v -> {
            mgr.onWallpaperSet();
            close(mgr);
        });
        root.addView(set);

        Button skip = new Button(this);
        skip.setText("跳过");
        skip.setOnClickListener(v -> close(mgr));
        root.addView(skip);
        setContentView(root);
    }

    private void close(WallpaperMgr mgr) {
        finish();
        mgr.onGuideClosed(this);
    }
}
