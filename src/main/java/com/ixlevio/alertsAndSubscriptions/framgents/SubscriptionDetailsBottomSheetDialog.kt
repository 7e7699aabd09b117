/*
 * A bottom sheet showing the subscription last selected in the activity-scoped SharedViewModel.
 * LiveData hands over the current value on observe, so a subscription selected before the sheet
 * opens fills it at once, and later selections update it while it is shown.
 */
package com.ixlevio.alertsAndSubscriptions.framgents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlevio.R
import com.ixlevio.alerts.viewmodel.SharedViewModel
import com.ixlevio.databinding.SubscriptionDetailsBinding

class SubscriptionDetailsBottomSheetDialog : BottomSheetDialogFragment() {
    private val sharedViewModel: SharedViewModel by activityViewModels()
    private var binding: SubscriptionDetailsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SubscriptionDetailsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedViewModel.getSelectedSubscription().observe(viewLifecycleOwner) { subscription ->
            binding?.nameTv?.text = subscription.alertName
            // With no topic or no entity type the text is null; a missing count shows as 0.
            binding?.entityTv?.text = subscription.alertNotificationTopic?.let { topic ->
                topic.entityType?.let { getString(R.string.str_braces, it, topic.entityCount ?: 0) }
            }
            binding?.detailsTv?.text = subscription.alertDetails
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Takes no arguments; all content comes from SharedViewModel.
         */
        fun newInstance() = SubscriptionDetailsBottomSheetDialog()
    }
}
