/*
 * Lists the alerts stored in AlertDatabase and re-reads them whenever AlertsViewModel reports a
 * finished sync through its empty state. Polling and EventBus registration run only between
 * onResume and onPause, so a hidden page neither syncs nor receives failure events. The view model
 * and adapter drive the loader through ShowLoaderListener.showLoader.
 */
package com.ixlevio.alertsAndSubscriptions.framgents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevio.alerts.ui.AlertsAdapter
import com.ixlevio.alerts.viewmodel.AlertsViewModel
import com.ixlevio.alertsAndSubscriptions.model.AlertListEvents
import com.ixlevio.core.ShowLoaderListener
import com.ixlevio.core.database.alerts.AlertDatabase
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.databinding.FragmentAlertListBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The alerts tab's list of stored alerts, synced while the page is shown. */
class AlertListFragment : Fragment(), ShowLoaderListener {
    /**
     * Nullable and cleared in onDestroyView, so calls after the view is gone do nothing.
     */
    private var binding: FragmentAlertListBinding? = null
    private val viewModel by viewModels<AlertsViewModel>()
    private var adapter: AlertsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentAlertListBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first rows are read straight from the database, before any sync completes.
        val alertsAdapter = AlertsAdapter(AlertDatabase.alertDao().getAllData(), this).also { adapter = it }
        binding?.alertList?.layoutManager = LinearLayoutManager(requireContext())
        binding?.alertList?.adapter = alertsAdapter
        viewModel.showLoaderLiveData.observe(viewLifecycleOwner) { showLoader(it) }
        // Set after each completed sync: the stored alerts are shown again.
        viewModel.emptyStateLiveData.observe(viewLifecycleOwner) { empty ->
            binding?.emptyState?.isVisible = empty
            // Re-reads the whole table each time and submits it as the new list.
            alertsAdapter.submitList(AlertDatabase.alertDao().getAllData())
        }
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        // Registered before polling starts, so a failure during the first poll still reaches this
        // fragment.
        viewModel.startPolling()
    }

    override fun onPause() {
        // Polling stops before unregistering, mirroring the order in onResume.
        viewModel.stopPolling()
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter and binding so the fragment does not hold the destroyed view.
        adapter = null
        binding = null
    }

    override fun showLoader(isLoading: Boolean) {
        binding?.loader?.isVisible = isLoading
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlertListEvent(event: AlertListEvents) {
        if (event.message == "alert_list_received_failed") {
            showLoader(false)
            ToastUtils.showErrorToast(event.data as? String)
        }
    }
}
