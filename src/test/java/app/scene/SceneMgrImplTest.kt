/*
 * Tests SceneMgr's cooldown rule and its list of scenes to offer. It drives the manager through
 * values stored in PrefUtils and configs parsed by SceneConfigApi.
 */
package app.scene

import app.scene.config.SceneConfigApi
import app.wifi.core.logic.AppContext
import app.wifi.core.utils.PrefUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SceneMgrImplTest {
    private val mgr = AppContext.getInstance().createInstance(SceneMgr::class.java)

    /** Whether the scene is in cooldown after its last clean [minutes] ago. */
    private fun cooling(scene: Int, minutes: Long): Boolean {
        // Stores a last clean time the given minutes ago under the scene's name, the key that
        // isInCooldown reads.
        PrefUtils.putLong(mgr.getSceneName(scene), System.currentTimeMillis() - minutes * 60_000)
        return mgr.isInCooldown(scene)
    }

    @Test
    fun cooldownLastsTheConfiguredTimeOrThirtyMinutes() {
        assertFalse(mgr.isInCooldown(2)) // never cleaned
        AppContext.getInstance().createInstance(SceneConfigApi::class.java)
            .parseConfig(JSONObject("""{"config": {"cool": {"cooldown_time": 120000}}}"""))
        // The 120000 ms under "cool" gives scene 2 a two-minute cooldown: a clean 1 minute ago is
        // still cooling, one 3 minutes ago is not.
        assertTrue(cooling(2, 1))
        assertFalse(cooling(2, 3))
        // deep_clean has no config
        assertTrue(cooling(4, 29))
        assertFalse(cooling(4, 31))
        // 13, 15 and 16 have names of their own; an id without one (12) shares the time of "clean".
        mgr.recordCleanTime(15)
        assertTrue(mgr.isInCooldown(15))
        for (scene in listOf(0, 12, 13, 16)) assertFalse(mgr.isInCooldown(scene))
        mgr.recordCleanTime(12)
        assertTrue(mgr.isInCooldown(0))
        assertFalse(mgr.isInCooldown(1))
    }

    @Test
    fun sceneConfigsAfterAFlagKeyAreRead() {
        AppContext.getInstance().createInstance(SceneConfigApi::class.java)
            .parseConfig(JSONObject("""{"config": {"p_c": false, "video_clean": {"cooldown_time": 120000}}}"""))
        // The two-minute video_clean time is still read after the boolean p_c key. Without it the
        // 30-minute default would apply, so scene 7, cleaned 3 minutes ago, would still be
        // cooling.
        assertFalse(cooling(7, 3))
    }

    @Test
    fun availableScenesLeaveOutTheCurrentOneAndThoseOfTheOtherNetwork() {
        PrefUtils.putInt("network_state", 5) // mobile data
        // Each list leaves out the current scene. On mobile data 11 and 14 are also left out, and
        // on Wi-Fi 15 and 16. When not connected, all other scenes appear, in this fixed order.
        assertEquals(listOf(0, 2, 13, 3, 15, 16), mgr.getAvailableSceneIds(1))
        PrefUtils.putInt("network_state", 1) // Wi-Fi
        assertEquals(listOf(1, 0, 2, 14, 13, 3), mgr.getAvailableSceneIds(11))
        PrefUtils.putInt("network_state", 2) // not connected
        assertEquals(listOf(1, 2, 14, 11, 13, 3, 15, 16), mgr.getAvailableSceneIds(0))
    }
}
