/* Stand-in for the maker's lib.sdk.base SDK bundle (not available): only what the app calls. */
package lib.sdk.base.init;

import android.content.Context;

/**
 * Sets up the third-party SDKs once the user has accepted the policy. The stand-in has no SDKs
 * to set up; it records that the set-up ran.
 */
public class SdkInitializer {
    private boolean mInitialized;

    public void init(Context context) {
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }
}
