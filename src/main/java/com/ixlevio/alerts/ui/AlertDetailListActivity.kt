package com.ixlevio.alerts.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevio.alerts.viewmodel.AlertDetailListViewModel
import com.ixlevio.alertsAndSubscriptions.model.AlertDetail
import com.ixlevio.alertsAndSubscriptions.model.AlertListEvents
import com.ixlevio.common.base.ListDataWrapper
import com.ixlevio.core.navigation.ActivityNavigator
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.databinding.ActivityAlertDetailListBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The request filter naming the alert whose occurrences are listed. */
private const val ALERT_ID_FILTER = "alert_id"

/** The occurrences of one alert, paged, in "Today" and "Older" sections. */
class AlertDetailListActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAlertDetailListBinding
    private val viewModel by viewModels<AlertDetailListViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlertDetailListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = intent.getStringExtra(ActivityNavigator.KEY_ALERT_NAME)
        val layoutManager = LinearLayoutManager(this)
        binding.alertDetailList.layoutManager = layoutManager
        binding.alertDetailList.adapter = viewModel.getAdapter2()
        binding.alertDetailList.addOnScrollListener(viewModel.createScrollListener(layoutManager))
        viewModel.filterCount.observe(this) {
            binding.filterCount.text = it.toString()
            binding.filterCount.isVisible = it > 0
        }
        viewModel.initialLoadingLiveData.observe(this) { binding.loader.isVisible = !it }
        viewModel.emptyLiveData.observe(this) { binding.emptyState.isVisible = it && viewModel.getAdapter2().itemCount == 0 }
        EventBus.getDefault().register(this)
        if (savedInstanceState == null) {
            viewModel.setSectionTitles()
            viewModel.selectedFilters[ALERT_ID_FILTER] = intent.getLongExtra(ActivityNavigator.KEY_ALERT_ID, 0)
            viewModel.refresh()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Suppress("UNCHECKED_CAST")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlertListEvent(event: AlertListEvents) {
        when (event.message) {
            "alert_detail_list_received" -> (event.data as ListDataWrapper<AlertDetail>).let {
                viewModel.updateAlertsList(it.list, it.isInitialLoad)
            }
            "alert_list_received_failed" -> {
                binding.loader.isVisible = false
                ToastUtils.showErrorToast(event.data as? String)
            }
            "alert_filters_received_failed" -> ToastUtils.showErrorToast((event.data as? Throwable)?.message)
        }
    }
}
