/* Stand-in for the maker's lib.sdk.base SDK bundle (not available): only what the app calls. */
package lib.sdk.base;

import lib.sdk.base.init.SdkInitializer;

public class SdkFactory {
    private static final SdkFactory sInstance = new SdkFactory();
    private final SdkInitializer mInitializer = new SdkInitializer();

    public static SdkFactory getInstance() {
        return sInstance;
    }

    public <T> T createInstance(Class<T> clazz) {
        if (clazz == SdkInitializer.class) {
            return clazz.cast(mInitializer);
        }
        throw new IllegalArgumentException("no implementation for " + clazz);
    }
}
