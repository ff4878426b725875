/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ads.mediation.sdk.platform.PlainAdPlatform;
import cm.logic.tool.CMApplication;
import cm.tt.cmmediationchina.core.im.AdSdkParamsMgr;
import cm.tt.cmmediationchina.core.im.MediationMgr;
import cm.tt.cmmediationchina.core.in.IAdSdkParamsManager;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

/**
 * Hands out the one ad manager and the one platform-parameter manager, creates the ad
 * platforms, and names the platforms the app ships with.
 */
public class MediationFactory {
    private static MediationFactory sInstance;
    private final Map<Class<?>, Object> mInstances = new HashMap<>();

    public static synchronized MediationFactory getInstance() {
        if (sInstance == null) {
            sInstance = new MediationFactory();
        }
        return sInstance;
    }

    public static Context getApplication() {
        return CMApplication.getApplication();
    }

    /** The one instance of IMediationMgr or IAdSdkParamsManager. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T createInstance(Class<T> iface) {
        Object instance = mInstances.get(iface);
        if (instance == null) {
            if (iface == IMediationMgr.class) {
                instance = new MediationMgr();
            } else if (iface == IAdSdkParamsManager.class) {
                instance = new AdSdkParamsMgr();
            } else {
                throw new IllegalArgumentException("no implementation of " + iface.getName());
            }
            mInstances.put(iface, instance);
        }
        return (T) instance;
    }

    /** A new instance of impl, which must implement iface and have a no-arg constructor. */
    public <T> T createInstance(Class<T> iface, Class impl) {
        try {
            return iface.cast(impl.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't create " + impl.getName(), e);
        }
    }

    /** The ad platforms the app is built with. */
    public Class[] getPlatformClasses() {
        return new Class[]{PlainAdPlatform.class};
    }
}
