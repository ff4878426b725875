/*
 * Wires the settings page's four text rows to their destinations. Settings and about start
 * activities of this package, and the two policy rows go through PolicyUtils with the hosting
 * activity. The factory builds the fragment with its "from" argument.
 */
package com.alvaza.cmwifi.main.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.base.ui.BaseFragment
import app.wifi.core.utils.PolicyUtils
import com.alvaza.wind.wifi.R

/**
 * The "我的" page: settings, user agreement, privacy policy and about.
 */
class SettingsFragment : BaseFragment(R.layout.fragment_settings) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireContext and requireActivity are read when the click happens, while the fragment
        // is attached.
        view.findViewById<View>(R.id.tv_setting).setOnClickListener {
            startActivity(Intent(requireContext(), SettingActivity::class.java))
        }
        view.findViewById<View>(R.id.tv_terms_of_service).setOnClickListener {
            PolicyUtils.openTermsOfService(requireActivity())
        }
        view.findViewById<View>(R.id.tv_privacy_policy).setOnClickListener {
            PolicyUtils.openPrivacy(requireActivity())
        }
        view.findViewById<View>(R.id.tv_about).setOnClickListener {
            startActivity(Intent(requireContext(), AboutActivity::class.java))
        }
    }

    companion object {
        /** from: where the page is shown, e.g. "main". */
        @JvmStatic
        fun getInstance(from: String): Fragment {
            val fragment = SettingsFragment()
            // The origin is stored under the key "from" in the arguments bundle, which Android
            // keeps across fragment recreation.
            fragment.arguments = Bundle().apply { putString("from", from) }
            return fragment
        }
    }
}
