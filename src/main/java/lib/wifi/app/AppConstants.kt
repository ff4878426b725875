/*
 * Holds the splash texts and the permission list. policyDialogContent loads the policy string and
 * makes the terms and privacy titles inside 《》 clickable. Each link opens its page through
 * PolicyUtils with the clicked view's context.
 */
package lib.wifi.app

import android.Manifest
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import app.wifi.core.utils.AppUtils
import app.wifi.core.utils.PolicyUtils
import com.alvaza.wind.wifi.R

/**
 * Texts of the splash dialogs and the permissions the splash asks for.
 */
object AppConstants {

    /** Location for the Wi-Fi scan, storage for the cleaners. */
    @JvmStatic
    val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    @JvmStatic
    fun permissionDialogContent(): SpannableString {
        // Plain text with no spans, wrapped to the same type as the policy text.
        return SpannableString(AppUtils.getString(R.string.permission_dialog_content))
    }

    /**
     * The policy text; its 《用户协议》 and 《隐私政策》 open those pages.
     */
    @JvmStatic
    fun policyDialogContent(): SpannableString {
        val content = SpannableString(AppUtils.getString(R.string.policy_dialog_content))
        // The match uses the localized titles inside 《》, so the dialog string must contain them
        // exactly as the title strings read.
        setLink(content, "《" + AppUtils.getString(R.string.terms_of_service) + "》") {
            PolicyUtils.openTermsOfService(it.context)
        }
        setLink(content, "《" + AppUtils.getString(R.string.privacy_policy) + "》") {
            PolicyUtils.openPrivacy(it.context)
        }
        return content
    }

    private fun setLink(content: SpannableString, word: String, onClick: (View) -> Unit) {
        // Only the first occurrence becomes a link; a word that is absent leaves the text
        // unchanged.
        val start = content.indexOf(word)
        if (start < 0) return
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either end does not join the link. The
        // TextView showing it needs a link movement method for clicks to reach the span.
        content.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick(widget)
            }
        }, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
