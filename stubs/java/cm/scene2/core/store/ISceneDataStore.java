/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.core.store;

import cm.lib.core.in.ICMMgr;

/** Remembers when each scene last ran. */
public interface ISceneDataStore extends ICMMgr {
    void setSceneTime(String scene, long time);
}
