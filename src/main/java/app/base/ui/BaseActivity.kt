/*
 * Base screen: onCreate sets the content view from the subclass's getLayoutResId, binds
 * ButterKnife to it and then calls the subclass's init, and onDestroy releases that binding unless
 * needUnbind says otherwise. It also has helpers for the status bar colour and formatted text,
 * plus a goActivity overload that writes a "from" extra, which the target screen reads back
 * through the from property.
 */
package app.base.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import butterknife.Unbinder
import cm.lib.tool.CMBaseActivity

/**
 * layId is passed straight to CMBaseActivity; the layout that onCreate sets comes from
 * getLayoutResId instead.
 */
abstract class BaseActivity @JvmOverloads constructor(layId: Int = 0) : CMBaseActivity(layId) {
    private var mUnbinder: Unbinder? = null
    protected abstract fun getLayoutResId(): Int
    protected abstract fun init()
    /**
     * The content view must be set before ButterKnife.bind so the annotated views can be found,
     * and init runs last so subclasses can already use the bound fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        mUnbinder = ButterKnife.bind(this)
        init()
    }

    /**
     * A subclass returns false to keep its ButterKnife bindings after onDestroy.
     */
    open fun needUnbind(): Boolean {
        return true
    }

    override fun onDestroy() {
        if (needUnbind() && mUnbinder != null) {
            mUnbinder!!.unbind()
        }
        super.onDestroy()
    }

    protected fun setStatusBarColor(@ColorRes color: Int) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, color))
    }

    /**
     * Shows the view with the string res formatted with value, e.g. "已清理%s" with "16MB".
     */
    protected fun setOptimizedInfo(view: TextView, @StringRes res: Int, value: Any?) {
        view.visibility = View.VISIBLE
        view.text = getString(res, value)
    }

    /**
     * Returns "" only when intent is null; when the intent has no "from" extra, getStringExtra
     * yields null.
     */
    protected val from: String?
        protected get() {
            var from: String? = ""
            if (intent != null) {
                from = intent!!.getStringExtra("from")
            }
            return from
        }

    protected fun goActivity(activity: Class<out Activity?>?) {
        startActivity(Intent(this, activity))
    }

    /**
     * The "from" key must match the one read by the from property.
     */
    protected fun goActivity(activity: Class<out Activity?>?, from: String?) {
        val intent = Intent(this, activity)
        intent.putExtra("from", from)
        startActivity(intent)
    }
}
