/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.core.alert;

import android.graphics.Color;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What one alert shows. The resources and colours start with plain values that show on their own:
 * a white card, the system close icon, dark text and a blue button with white text.
 */
public class AlertInfoBean implements Serializable {
    public String scene;
    public String trigger;
    public String title;
    public String content;
    public String buttonText;
    public String lottieImageFolder;
    public String lottieFilePath;
    public int backgroundRes = android.R.color.white;
    public int closeIconRes = android.R.drawable.ic_menu_close_clear_cancel;
    public int contentColor = 0xFF333333;
    public int titleColor = 0xFF333333;
    public int buttonBackgroundRes = android.R.color.holo_blue_light;
    public int buttonTextColor = Color.WHITE;
    public int lottieRepeatCount;
    /** A static image shown instead of the animation; null plays the animation. */
    public Integer imageRes;
    /** How often this alert has been shown. */
    public Integer count;
    public boolean isAnimation;
    /** Extra values of the alert, e.g. "key_package" for install and uninstall alerts. */
    public Map<String, String> mExtraMap = new HashMap<>();
}
