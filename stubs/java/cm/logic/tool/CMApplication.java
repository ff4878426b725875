/* Stand-in for the maker's cm.logic SDK (not available): only what the app calls. */
package cm.logic.tool;

import android.app.Application;

public class CMApplication extends Application {
    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }
}
