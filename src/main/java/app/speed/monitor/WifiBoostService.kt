/*
 * Combines ICMMgr with an ICMObserver of untyped Any listeners and declares nothing more.
 */
package app.speed.monitor

import cm.lib.core.`in`.ICMMgr
import cm.lib.core.`in`.ICMObserver

interface WifiBoostService : ICMMgr, ICMObserver<Any>
