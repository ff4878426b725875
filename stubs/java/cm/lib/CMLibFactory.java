/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib;

import cm.lib.core.im.CMThreadPool;
import cm.lib.core.im.CMTimer;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMTimer;

public class CMLibFactory {
    private static final CMLibFactory sInstance = new CMLibFactory();
    private ICMThreadPool mThreadPool;

    public static CMLibFactory getInstance() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T createInstance(Class<T> clazz) {
        if (clazz == ICMThreadPool.class) {
            if (mThreadPool == null) {
                mThreadPool = new CMThreadPool();
            }
            return (T) mThreadPool;
        }
        if (clazz == ICMTimer.class) {
            return (T) new CMTimer();
        }
        throw new IllegalArgumentException("no implementation for " + clazz);
    }
}
