package com.ixlevio.maintenanceReminders.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ixlevio.maintenanceReminders.viewModel.ServiceScheduleViewModel

/** The set-schedule step, outside this app slice: it shows the title of the schedule being set. */
class AddScheduleSetScheduleFragment : Fragment() {
    private val viewModel: ServiceScheduleViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = viewModel.getServiceSchedule()?.title }
}
