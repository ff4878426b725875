/*
 * Fragment base that inflates a layout chosen either by the constructor argument or by a
 * provideLayoutId override, binds ButterKnife to the inflated view, and unbinds it when the view
 * is destroyed.
 */
package app.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder

open class BaseFragment @JvmOverloads constructor(@LayoutRes private var layoutId: Int = 0) : Fragment() {
    private var unbinder: Unbinder? = null
    /**
     * A non-zero provideLayoutId overrides the constructor value and is stored in layoutId. For
     * example, constructor 5 and provide 0 inflates 5, and constructor 5 and provide 7 inflates 7.
     * When both are 0, no view is created and nothing is bound.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (layoutId == 0 && provideLayoutId() == 0) {
            return null
        }

        if (provideLayoutId() != 0) {
            layoutId = provideLayoutId()
        }
        val view = inflater.inflate(layoutId, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    /**
     * unbinder stays null when onCreateView returned no view, so the safe call skips unbinding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
    }

    @LayoutRes
    protected open fun provideLayoutId(): Int {
        return 0
    }
}
