package com.alvaza.cmwifi.core.config.intf;

import cm.lib.core.in.ICMJson;
import cm.lib.core.in.ICMObj;

/**
 * The config of one scene, read from its object under "config" in the scene config.
 */
public interface ISceneConfig extends ICMJson, ICMObj {

    /**
     * How long after a clean the scene stays in cooldown.
     */
    long getCooldownMillis();
}
