package com.ixlevio.documents.fragments.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixlevio.R
import com.ixlevio.common.base.landingPage

/** The documents tab page. */
class DocumentsListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        landingPage(inflater, container, R.string.documents_title)
}

/** The documents panel the landing screen adds on the documents tab. */
class DocumentsFragment : Fragment() {
    // The documents content lies outside this app slice: nothing to reload.
    fun refreshDocuments() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        landingPage(inflater, container, R.string.add_document)

    companion object {
        fun newInstance() = DocumentsFragment()
    }
}
