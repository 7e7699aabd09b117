package com.ixlevio.documents.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixlevio.R

/** Template list of one entity (args entity_type, entity_id, entity_value, entity_heading); shows which entity it is for. */
class DocumentTemplateListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            val args = requireArguments()
            text = getString(R.string.document_templates_for, args.getString("entity_heading"), args.getString("entity_value"))
        }
}
