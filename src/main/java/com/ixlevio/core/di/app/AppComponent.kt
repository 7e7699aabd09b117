package com.ixlevio.core.di.app

import android.content.Context
import com.ixlevio.alerts.ui.AlertsAdapter
import com.ixlevio.alerts.viewmodel.AlertDetailListViewModel
import com.ixlevio.alerts.viewmodel.AlertFilterViewModel
import com.ixlevio.alerts.viewmodel.AlertsViewModel
import com.ixlevio.alerts.viewmodel.AlertViewModel
import com.ixlevio.alerts.viewmodel.SubscriptionListViewModel
import com.ixlevio.alerts.viewmodel.CreateSubscriptionNavViewModel
import com.ixlevio.alertsAndSubscriptions.framgents.SubscriptionListFragment
import com.ixlevio.cards.dialog.AddMoneyDialog
import com.ixlevio.cards.dialog.ConsentAgreementDialog
import com.ixlevio.common.widget.date_time_picker.DateRangeViewModel
import com.ixlevio.documents.viewmodels.AddEntityViewModel
import com.ixlevio.injection.ComponentInjector
import com.ixlevio.landing.landingdashboard.LandingDashboardViewHolder
import com.ixlevio.maintenanceReminders.fragments.MaintenanceFragment
import com.ixlevio.maintenanceReminders.viewModel.MaintenanceViewModel
import com.ixlevio.maintenanceReminders.viewModel.ServiceScheduleViewModel
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent : ComponentInjector {
    fun inject(x: AlertsAdapter)
    fun inject(x: AlertDetailListViewModel)
    fun inject(x: AlertFilterViewModel)
    fun inject(x: AlertsViewModel)
    fun inject(x: CreateSubscriptionNavViewModel)
    fun inject(x: SubscriptionListFragment)
    fun inject(x: SubscriptionListViewModel)
    fun inject(x: AlertViewModel)
    fun inject(x: AddMoneyDialog)
    fun inject(x: ConsentAgreementDialog)
    fun inject(x: DateRangeViewModel)
    fun inject(x: AddEntityViewModel)
    fun inject(x: LandingDashboardViewHolder)
    fun inject(x: MaintenanceFragment)
    fun inject(x: MaintenanceViewModel)
    fun inject(x: ServiceScheduleViewModel)
    fun apiService(): com.ixlevio.data.network.api.ApiService

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): AppComponent
    }
}
