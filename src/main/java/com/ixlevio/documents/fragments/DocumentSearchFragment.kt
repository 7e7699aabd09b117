package com.ixlevio.documents.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/** A list-and-search screen: [setupContent] runs once its view exists. */
abstract class DocumentSearchFragment : Fragment() {
    abstract fun setupContent()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    fun setTitle(title: String) {
        activity?.title = title
    }

    fun isSafe() = isAdded && view != null
}
