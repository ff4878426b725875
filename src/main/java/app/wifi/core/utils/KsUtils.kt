package app.wifi.core.utils

import androidx.fragment.app.Fragment
import ads.mediation.sdk.MediationFactory
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import com.kwad.sdk.api.KsContentFragment

object KsUtils {
    /**
     * The Kuaishou short-video page of the content id configured under "page_ad_video"; null
     * when no id is configured.
     */
    @JvmStatic
    fun getKsFragment(): Fragment? {
        val mgr = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)
        val posId = mgr.getDefaultAdId("page_ad_video")
        if (posId.isNullOrEmpty()) {
            return null
        }
        return KsContentFragment.newInstance(posId)
    }
}
