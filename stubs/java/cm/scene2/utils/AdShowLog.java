/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.utils;

/** Logs each place where an ad should show, whether or not one is ready. */
public class AdShowLog {

    public static void shouldShow(String adKey) {
        SceneLog.log("ad_show", "should_show", "key", adKey);
    }
}
