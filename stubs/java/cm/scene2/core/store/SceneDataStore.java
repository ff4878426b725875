/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.core.store;

import cm.lib.utils.UtilsSp;

public class SceneDataStore implements ISceneDataStore {

    @Override
    public void setSceneTime(String scene, long time) {
        UtilsSp.putLong("scene_time_" + scene, time);
    }
}
