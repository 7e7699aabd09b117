/*
 * Defines the app-wide Dagger component built from AppModule. Each inject method fills the @Inject
 * members of one screen, view model, adapter or dialog class. apiService exposes the shared
 * ApiService to code that is not injected, and the Factory builds the component around a
 * caller-supplied Context. AppInjector creates and holds the single instance.
 */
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
    fun inject(target: AlertsAdapter)
    fun inject(target: AlertDetailListViewModel)
    fun inject(target: AlertFilterViewModel)
    fun inject(target: AlertsViewModel)
    fun inject(target: CreateSubscriptionNavViewModel)
    fun inject(target: SubscriptionListFragment)
    fun inject(target: SubscriptionListViewModel)
    fun inject(target: AlertViewModel)
    fun inject(target: AddMoneyDialog)
    fun inject(target: ConsentAgreementDialog)
    fun inject(target: DateRangeViewModel)
    fun inject(target: AddEntityViewModel)
    fun inject(target: LandingDashboardViewHolder)
    fun inject(target: MaintenanceFragment)
    fun inject(target: MaintenanceViewModel)
    fun inject(target: ServiceScheduleViewModel)
    /**
     * Provision method; AppDataManager uses it to get the service without field injection.
     */
    fun apiService(): com.ixlevio.data.network.api.ApiService

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): AppComponent
    }
}
