/* Stand-in for the maker's cm.logic SDK (not available): only what the app calls. */
package cm.logic;

import cm.logic.core.splash.ISplashMgr;
import cm.logic.core.splash.SplashMgr;

public class CMLogicFactory {
    private static final CMLogicFactory sInstance = new CMLogicFactory();
    private final ISplashMgr mSplashMgr = new SplashMgr();

    public static CMLogicFactory getInstance() {
        return sInstance;
    }

    public <T> T createInstance(Class<T> clazz) {
        if (clazz == ISplashMgr.class) {
            return clazz.cast(mSplashMgr);
        }
        throw new IllegalArgumentException("no implementation for " + clazz);
    }
}
