package com.alvaza.cmwifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cm.scene2.core.alert.AlertInfoBean;
import cm.scene2.ui.simple.CMPageActivity;
import cm.scene2.ui.simple.CMTipsActivity;
import cm.scene2.ui.simple.ChargeLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start command (README): launches the manifest's MAIN/LAUNCHER activity under Robolectric
 * and prints what it shows, dialogs included; sceneAlerts() does the same for the scene alerts.
 * Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        show(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main);
    }

    /**
     * The scene SDK's part, which opens these pages on a real device: the install alert for an
     * installed package, a tips alert and the charging screen, each started as the SDK does and
     * printed as above.
     */
    @Test
    public void sceneAlerts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlertInfoBean install = new AlertInfoBean();
        install.scene = "page_install";
        install.content = "%s 安装完成";
        install.buttonText = "立即清理";
        install.mExtraMap.put("key_package", app.getPackageName());
        CMPageActivity.start(app, CMPageActivity.class, install, null);
        showStarted(app);

        AlertInfoBean tips = new AlertInfoBean();
        tips.scene = "tips_clean";
        tips.title = "手机垃圾较多";
        tips.content = "建议立即清理";
        tips.buttonText = "立即清理";
        tips.lottieFilePath = "anim/clean/clean.json";
        CMTipsActivity.start(app, CMTipsActivity.class, tips, null);
        showStarted(app);

        ChargeLightActivity.launch(app, null);
        showStarted(app);
    }

    private static void showStarted(Application app) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Starts the activity, idles one second and prints what it shows, dialogs included. */
    private static void show(Class<? extends Activity> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Started " + cls.getName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // a view id that no resource names
            }
        }
        line.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" invisible");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
