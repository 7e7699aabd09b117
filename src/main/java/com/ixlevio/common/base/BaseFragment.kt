/*
 * Inflates the layout id given by setViewId without attaching it to the container. Once the view
 * exists, it binds views and then runs setupComponents, in that order, so setup code can use views
 * that are already bound.
 */
package com.ixlevio.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

abstract class BaseFragment : Fragment() {
    @LayoutRes
    abstract fun setViewId(): Int

    abstract fun getScreenName(): String

    abstract fun setupComponents()

    open fun bindButterKnife(view: View) {}

    /**
     * Goes through requireActivity, so it throws IllegalStateException when the fragment is not
     * attached.
     */
    val supportFragmentManager: FragmentManager
        get() = requireActivity().supportFragmentManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setViewId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindButterKnife(view)
        setupComponents()
    }
}
