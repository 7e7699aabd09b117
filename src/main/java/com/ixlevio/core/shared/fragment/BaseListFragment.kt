/*
 * Base class for list screens: subclasses supply a binding root and a screen name, and setupUI
 * places that root inside a shared frame layout.
 */
package com.ixlevio.core.shared.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.ixlevio.R

/** A list screen whose binding root is placed in the frame layout [setupUI] inflates. */
abstract class BaseListFragment : Fragment() {
    abstract fun getBindingRootView(): View

    abstract fun getScreenName(): String

    fun setupUI(inflater: LayoutInflater, container: ViewGroup?, @LayoutRes layoutId: Int): View {
        val frame = inflater.inflate(layoutId, container, false)
        // The inflated layout must contain a ViewGroup with the id list_container, and the binding
        // root must not already have a parent.
        frame.findViewById<ViewGroup>(R.id.list_container).addView(getBindingRootView())
        return frame
    }
}
