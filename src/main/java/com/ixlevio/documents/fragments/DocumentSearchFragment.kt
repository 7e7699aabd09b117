package com.ixlevio.documents.fragments

import com.ixlevio.documents.BaseFragment

/** A list-and-search screen: [setupContent] runs once its view exists. */
abstract class DocumentSearchFragment : BaseFragment() {
    abstract fun setupContent()

    override fun setupViews() = setupContent()

    fun isSafe() = isAdded && view != null
}
