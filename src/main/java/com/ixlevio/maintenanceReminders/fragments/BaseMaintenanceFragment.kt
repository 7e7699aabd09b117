/*
 * Base for the flow's steps: subclasses give their title and screen name and set up their view in
 * onViewReady. That hook runs right after the framework's onViewCreated, so the view and its
 * lifecycle owner already exist. The class also wraps navigation by action id and the add or edit
 * host title.
 */
package com.ixlevio.maintenanceReminders.fragments

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ixlevio.R

/** A step of the service schedule flow; [onViewReady] runs once its view exists. */
abstract class BaseMaintenanceFragment : Fragment() {
    abstract fun onViewReady()

    abstract fun getScreenTitle(): String

    abstract fun getScreenName(): String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    /**
     * Uses the fragment's nav controller, so it works only while the fragment sits inside a
     * navigation host.
     */
    fun navigate(@IdRes actionId: Int, args: Bundle) = findNavController().navigate(actionId, args)

    /** The host's title tells editing a schedule from adding one. */
    fun updateEditMode(isEditMode: Boolean) {
        activity?.setTitle(if (isEditMode) R.string.edit_service_schedule else R.string.add_service_schedule)
    }
}
