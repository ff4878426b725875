/*
 * Implements WifiBoostService only by inheriting CMObserver over Any, adding no members.
 */
package app.speed.monitor

import cm.lib.core.im.CMObserver

class WifiBoostObserver : CMObserver<Any>(), WifiBoostService
