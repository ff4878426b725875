package app.scene;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import java.util.List;

public interface SceneMgr extends ICMMgr, ICMObserver {
	
	/**
	 * Returns scene ids other than currentSceneId, filtered by the network state.
	 */
	List<Integer> getAvailableSceneIds(int currentSceneId);
	
	void recordCleanTime(int sceneId);
	
	boolean isInCooldown(int sceneId);
	
	String getSceneName(int sceneId);

	/**
	 * Records when the result page of this scene was last shown.
	 */
	void recordResultShown(int sceneId);
}
