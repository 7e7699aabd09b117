package com.ixlevio.documents

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

abstract class BaseFragment : Fragment() {
    open fun getScreenName(): String = javaClass.simpleName
    open fun getScreenTitle(): String? = null
    open fun getSubtitle(): String? = null
    open fun showsStepper() = false
    open fun hasPendingChanges() = false

    open fun initViews() {}
    open fun setupFormData() {}
    open fun setupViews() {}
    open fun onReset() {}

    open fun onBackPressed() = requireActivity().finish()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupFormData()
        setupViews()
    }

    fun setTitle(title: String?) {
        activity?.title = title
    }

    fun navigateTo(@IdRes actionId: Int, args: Bundle) = findNavController().navigate(actionId, args)
}
