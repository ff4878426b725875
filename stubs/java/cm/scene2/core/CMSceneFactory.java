/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.core;

import java.util.HashMap;
import java.util.Map;

import cm.scene2.core.newsnotification.IScreenNotificationMgr;
import cm.scene2.core.newsnotification.ScreenNotificationMgr;
import cm.scene2.core.scene.ISceneMgr;
import cm.scene2.core.scene.SceneMgr;
import cm.scene2.core.store.ISceneDataStore;
import cm.scene2.core.store.SceneDataStore;

/** Hands out the scene SDK's managers, one instance of each per process. */
public class CMSceneFactory {
    private static final CMSceneFactory sInstance = new CMSceneFactory();
    private final Map<Class<?>, Object> mInstances = new HashMap<>();

    public static CMSceneFactory getInstance() {
        return sInstance;
    }

    public synchronized <T> T createInstance(Class<T> clazz) {
        Object instance = mInstances.get(clazz);
        if (instance == null) {
            if (clazz == ISceneMgr.class) {
                instance = new SceneMgr();
            } else if (clazz == IScreenNotificationMgr.class) {
                instance = new ScreenNotificationMgr();
            } else if (clazz == ISceneDataStore.class) {
                instance = new SceneDataStore();
            } else {
                throw new IllegalArgumentException("no implementation for " + clazz);
            }
            mInstances.put(clazz, instance);
        }
        return clazz.cast(instance);
    }
}
