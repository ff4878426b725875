/*
 * One process-wide instance holds a map from interface to implementation class, filled once in the
 * constructor. createInstance looks up the requested interface and builds its implementation by
 * reflection through the no-argument constructor. For manager interfaces and BoostTask it keeps
 * the first object, so later calls return that same object. getApplication supplies the Context
 * that BoostTaskImpl and FileCacheDb use.
 */
package app.wifi.core.logic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.boost.task.BoostTask;
import app.boost.task.BoostTaskImpl;
import app.clean.CleanInfo;
import app.clean.CleanInfoImpl;
import app.clean.recycle.RecycleMgr;
import app.clean.recycle.RecyclePresenter;
import app.clean.recycle.SpaceCleanMgr;
import app.clean.recycle.SpaceCleanMgrImpl;
import app.scene.SceneMgr;
import app.scene.SceneMgrImpl;
import app.scene.config.SceneConfigApi;
import app.scene.config.impl.SceneConfigManager;
import app.speed.monitor.SpeedObserver;
import app.speed.monitor.SpeedTestManager;
import app.speed.monitor.WifiBoostObserver;
import app.speed.monitor.WifiBoostService;
import app.speed.monitor.WifiConnectContract;
import app.speed.monitor.WifiConnectPresenter;
import app.storage.info.StorageInfo;
import app.storage.info.StorageInfoImpl;
import app.wifi.notify.WifiNotifyMgr;
import app.wifi.notify.WifiNotifyMgrImpl;
import cm.lib.core.in.ICMMgr;
import cm.logic.tool.CMApplication;
import com.alvaza.cmwifi.core.config.impl.SceneConfigImpl;
import com.alvaza.cmwifi.core.config.intf.ISceneConfig;

/**
 * The app's factory: hands out the implementation bound to each interface. Managers (ICMMgr) and
 * the boost task are created once; other objects are new on each call.
 */
public class AppContext {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AppContext sInstance = new AppContext();
    private final Map<Class<?>, Class<?>> mBindings = new HashMap<>();
    private final Map<Class<?>, Object> mSingletons = new HashMap<>();

    private AppContext() {
        mBindings.put(WifiConnectContract.class, WifiConnectPresenter.class);
        mBindings.put(SpeedTestManager.class, SpeedObserver.class);
        mBindings.put(SceneMgr.class, SceneMgrImpl.class);
        mBindings.put(SceneConfigApi.class, SceneConfigManager.class);
        mBindings.put(StorageInfo.class, StorageInfoImpl.class);
        mBindings.put(SpaceCleanMgr.class, SpaceCleanMgrImpl.class);
        mBindings.put(RecycleMgr.class, RecyclePresenter.class);
        mBindings.put(WifiNotifyMgr.class, WifiNotifyMgrImpl.class);
        mBindings.put(WifiBoostService.class, WifiBoostObserver.class);
        mBindings.put(BoostTask.class, BoostTaskImpl.class);
        mBindings.put(CleanInfo.class, CleanInfoImpl.class);
        mBindings.put(ISceneConfig.class, SceneConfigImpl.class);
    }

    public static AppContext getInstance() {
        return sInstance;
    }

    public static Context getApplication() {
        return CMApplication.getApplication();
    }

    @SuppressWarnings("unchecked")
    public <T> T createInstance(Class<T> clazz) {
        Class<?> impl = mBindings.get(clazz);
        // Only interfaces registered in the constructor can be created; any other class throws
        // IllegalArgumentException with its name.
        if (impl == null) {
            throw new IllegalArgumentException("no implementation bound for " + clazz.getName());
        }
        // The test is on the requested interface, not on the implementation. Apart from BoostTask,
        // an interface outside ICMMgr gets a new object on every call.
        if (!ICMMgr.class.isAssignableFrom(clazz) && clazz != BoostTask.class) {
            return (T) newInstance(impl);
        }
        // The lock makes the get, create and put steps one atomic step, so two threads asking at
        // once end up with the same instance.
        synchronized (mSingletons) {
            Object instance = mSingletons.get(clazz);
            if (instance == null) {
                instance = newInstance(impl);
                mSingletons.put(clazz, instance);
                // init runs once, right after the first creation, and only on a cached object.
                // Later calls get the object already initialised.
                if (instance instanceof SceneConfigApi) {
                    ((SceneConfigApi) instance).init();
                }
            }
            return (T) instance;
        }
    }

    private static Object newInstance(Class<?> impl) {
        try {
            // Reflection failures, such as a missing or inaccessible no-argument constructor or
            // one that throws, become IllegalStateException with the cause attached.
            return impl.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + impl.getName(), e);
        }
    }
}
