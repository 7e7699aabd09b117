package com.ixlevio.common.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlevio.R

/** Subclasses hand their content to [setView]; [getView] returns it. */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private var contentView: View? = null

    fun setView(view: View?) {
        contentView = view
    }

    override fun getView(): View? = contentView

    @LayoutRes
    open fun getContentLayoutId(): Int = 0

    open fun getBottomSheetTheme(): Int = R.style.LocoBottomSheetDialogTheme

    override fun getTheme(): Int = getBottomSheetTheme()

    open fun getBottomInset(): Int = 0

    open fun setupWindow() {}

    open fun setupContent() {}

    open fun onSetupDone() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (getContentLayoutId() != 0) setView(inflater.inflate(getContentLayoutId(), container, false))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom + getBottomInset())
        onSetupDone()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentView = null
    }

    fun dismissDialog() = dismiss()
}
