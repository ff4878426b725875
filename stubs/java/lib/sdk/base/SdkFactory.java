/* Stand-in for the maker's lib.sdk.base SDK bundle (not available): only what the app calls. */
package lib.sdk.base;

import lib.sdk.base.init.SdkInitializer;

public class SdkFactory {
    private static final SdkFactory sInstance = new SdkFactory();
    private SdkInitializer mInitializer;

    public static SdkFactory getInstance() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T createInstance(Class<T> clazz) {
        if (clazz == SdkInitializer.class) {
            if (mInitializer == null) {
                mInitializer = new SdkInitializer();
            }
            return (T) mInitializer;
        }
        throw new IllegalArgumentException("no implementation for " + clazz);
    }
}
