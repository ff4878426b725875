/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib;

import cm.lib.core.im.CMThreadPool;
import cm.lib.core.im.CMTimer;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMTimer;

/** The one thread pool, and a new timer on each call. */
public class CMLibFactory {
    private static final CMLibFactory sInstance = new CMLibFactory();
    private final ICMThreadPool mThreadPool = new CMThreadPool();

    public static CMLibFactory getInstance() {
        return sInstance;
    }

    public <T> T createInstance(Class<T> clazz) {
        if (clazz == ICMThreadPool.class) {
            return clazz.cast(mThreadPool);
        }
        if (clazz == ICMTimer.class) {
            return clazz.cast(new CMTimer());
        }
        throw new IllegalArgumentException("no implementation for " + clazz);
    }
}
