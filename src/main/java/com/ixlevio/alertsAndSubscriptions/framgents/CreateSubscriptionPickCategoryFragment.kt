/*
 * First wizard step. It loads the alert types through AlertViewModel and lists them. On a pick, it
 * records the type in the nav-graph-scoped CreateSubscriptionNavViewModel and moves to the details
 * step. That view model lives as long as the wizard's graph, so the later steps read the same
 * instance.
 */
package com.ixlevio.alertsAndSubscriptions.framgents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevio.R
import com.ixlevio.alerts.ui.AlertFilterAdapter
import com.ixlevio.alerts.viewmodel.AlertViewModel
import com.ixlevio.alerts.viewmodel.CreateSubscriptionNavViewModel
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionAlertFilter
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.databinding.FragmentPickCategoryBinding

/** First step of creating a subscription: pick the alert type. */
class CreateSubscriptionPickCategoryFragment : Fragment() {
    private var binding: FragmentPickCategoryBinding? = null
    /**
     * Fragment-scoped, so a new instance of this page fetches the alert types again.
     */
    private val alertViewModel: AlertViewModel by viewModels()
    private val navViewModel: CreateSubscriptionNavViewModel by navGraphViewModels(R.id.nav_graph_create_subscription)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPickCategoryBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        // The loader shows until the first result arrives.
        binding?.loader?.isVisible = true
        alertViewModel.getFilterList().observe(viewLifecycleOwner) { resource ->
            binding?.loader?.isVisible = false
            // Missing data or a null list shows the error toast; an empty list shows an empty list
            // with no toast.
            resource.data?.getAlertFilterDataList()?.let { showAlertTypes(it) }
                ?: ToastUtils.showToast(resource.error?.message)
        }
    }

    private fun showAlertTypes(alertTypes: List<SubscriptionAlertFilter>) {
        // The second argument lets the adapter toggle the loader itself.
        binding?.recyclerView?.adapter = AlertFilterAdapter(alertTypes, { binding?.loader?.isVisible = it }) { alertType ->
            // A new type starts a new form.
            navViewModel.clearFields()
            // The details step shares navViewModel through the graph scope, so it reads this type.
            navViewModel.alertFilter = alertType
            findNavController().navigate(R.id.action_createSubscriptionPickCategoryFragment_to_createSubscriptionEnterDetailsFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
