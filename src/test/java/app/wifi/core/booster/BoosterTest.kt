/*
 * Checks that Booster.dispatch calls one callback method per type, in the order of the types, and
 * accepts a null callback without calling anything.
 */
package app.wifi.core.booster

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BoosterTest {
    @Test
    fun dispatchCallsTheCallbackOfEachTypeAtOnce() {
        val called = mutableListOf<String>()
        // The proxy implements BoosterCallback by recording the name of each method called and
        // returning null.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Booster.BoosterCallback::class.java)) { _, method, _ ->
            called.add(method.name)
            null
        } as Booster.BoosterCallback
        // The 19 types from -1 to 17 are dispatched, but only 17 names are expected, so two of
        // these types call no method.
        for (type in -1..17) Booster.dispatch(type, callback)
        Booster.dispatch(0, null)
        assertEquals(listOf("onCleanCallback", "onBoosterCallback", "onCooldownCallback", "onSaveBatteryCallback",
            "onDeepCleanCallback", "onDeepBoostCallback", "onWeChatCallback", "onVideoCallback", "onDownloadCleanBack",
            "onSecurityCallBack", "onSpaceCleanCallBack", "onWiFiBoostCallBack", "onWifiConnectCallBack",
            "onWifiSpeedCallBack", "onWifiSafeCallBack", "onMobileBoostCallBack", "onSafeTestCallBack"), called)
    }
}
