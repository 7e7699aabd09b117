/*
 * Base bottom sheet whose getView returns the content a subclass passed to setView rather than the
 * fragment's own view; onDestroyView clears it again. The theme and the setup hooks can be
 * overridden, and LocoBottomSheetDialogTheme is the default theme.
 */
package com.ixlevio.common.widget

import android.view.View
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlevio.R

/** Subclasses inflate their own content and hand it to [setView]; [getView] returns it. */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private var contentView: View? = null

    fun setView(view: View?) {
        contentView = view
    }

    /**
     * Null until setView runs, so requireView throws before then.
     */
    override fun getView(): View? = contentView

    @LayoutRes
    open fun getContentLayoutId(): Int = 0

    open fun getBottomSheetTheme(): Int = R.style.LocoBottomSheetDialogTheme

    override fun getTheme(): Int = getBottomSheetTheme()

    open fun getBottomInset(): Int = 0

    open fun setupWindow() {}

    open fun setupContent() {}

    open fun onSetupDone() {}

    override fun onDestroyView() {
        super.onDestroyView()
        contentView = null
    }

    fun dismissDialog() = dismiss()
}
