/*
 * Declares the entry points through which app classes receive their dependencies: one method per
 * target type, plus four methods that take a module object and return a separate component. An
 * inject method returns nothing, so whatever an implementation provides has to land on the object
 * passed in. That object must already exist, and the caller should make the call before using
 * anything it expects to receive. The targets include activities, fragments, view models,
 * controllers, services, a worker, data managers, a repository, adapters, a view holder and custom
 * views, so screen code and non-screen code share one interface, which holds no state of its own.
 */
package com.ixlevio.injection

import com.ixlevio.alertsAndSubscriptions.framgents.AlertSubscriptionsFragment
import com.ixlevio.allvehiclemap.AllVehicleMapActivity
import com.ixlevio.allvehiclemap.AllVehicleMapController
import com.ixlevio.assetlocator.AssetLocatorFragment
import com.ixlevio.billing.details.BillingDetailsFragment
import com.ixlevio.common.async.AppUpdateIntentService
import com.ixlevio.common.base.BaseActivity
import com.ixlevio.common.controller.PhoneNumberController
import com.ixlevio.common.manager.data.DriverDataManager
import com.ixlevio.common.manager.data.FasTagDataManager
import com.ixlevio.common.manager.data.ReminderDataManager
import com.ixlevio.common.manager.data.UserDataManager
import com.ixlevio.common.manager.data.VehicleDataManager
import com.ixlevio.common.manager.data.WalletDataManager
import com.ixlevio.common.selectRecipient.SelectRecipientsViewModel
import com.ixlevio.consentAgreement.ui.ConsentAgreementsCustomTextView
import com.ixlevio.core.AppController
import com.ixlevio.core.SessionController
import com.ixlevio.core.account.AccountController
import com.ixlevio.core.account.AccountViewModel
import com.ixlevio.core.routes.fragments.RouteDetailFragment
import com.ixlevio.core.settings.SettingsController
import com.ixlevio.core.sharing.di.SharingComponent
import com.ixlevio.core.sharing.di.SharingModule
import com.ixlevio.dashboard.moneyrequest.fragment.viewmodel.LoadMoneyRequestViewModel
import com.ixlevio.dashboard.moneyrequest.fragment.viewmodel.SelectPaymentModeViewModel
import com.ixlevio.documents.DocumentsActivity
import com.ixlevio.documents.scanner.DocumentScanFragment
import com.ixlevio.documents.viewmodels.AddDocumentViewModel
import com.ixlevio.documents.viewmodels.DocumentDetailViewModel
import com.ixlevio.documents.viewmodels.DocumentFilterViewModel
import com.ixlevio.documents.viewmodels.DocumentListViewModel
import com.ixlevio.documents.viewmodels.DocumentReminderViewModel
import com.ixlevio.documents.viewmodels.DocumentSearchViewModel
import com.ixlevio.documents.viewmodels.DocumentTypeViewModel
import com.ixlevio.documents.viewmodels.DocumentUploadViewModel
import com.ixlevio.documents.viewmodels.EditDocumentViewModel
import com.ixlevio.fastag.FastagController
import com.ixlevio.fastag.kycFlow.KycFlowFragment
import com.ixlevio.fastag.recharge.RechargeFragment
import com.ixlevio.fastag.recharge.RechargeHistoryFragment
import com.ixlevio.fastag.recharge.RechargeViewModel
import com.ixlevio.fastag_new.viewmodels.AddDeliveryAddressViewModel
import com.ixlevio.fastag_new.viewmodels.FastagVehicleClassFragmentViewModel
import com.ixlevio.fastag_new.viewmodels.FastagVehicleDetailsFragmentViewModel
import com.ixlevio.fleet.events.FleetEventsController
import com.ixlevio.fleet.feedback.FeedbackController
import com.ixlevio.fleet.overview.cards.adapter.OverviewCardsAdapter
import com.ixlevio.fleet.overview.di.OverviewComponent
import com.ixlevio.fleet.overview.di.OverviewModule
import com.ixlevio.fleet.vehicles.alerts.VehicleAlertsFragment
import com.ixlevio.fleet.vehicles.cards.VehicleCardsFragment
import com.ixlevio.data.vehicle.manager.VehicleManager
import com.ixlevio.fuel.ApplyFastagController
import com.ixlevio.fuel.FastagCardViewHolder
import com.ixlevio.fuel.FuelCardFragment
import com.ixlevio.fuel.FuelEntryFragment
import com.ixlevio.fuel.FuelLogFragment
import com.ixlevio.fuel.FuelReportController
import com.ixlevio.fuel.FuelStationsFragment
import com.ixlevio.fuel.FuelSummaryFragment
import com.ixlevio.fuel.FuelTransactionsFragment
import com.ixlevio.fuel.widget.FuelWidgetView
import com.ixlevio.geofence.GeofenceController
import com.ixlevio.geofence.list.GeofenceListFragment
import com.ixlevio.help.HelpController
import com.ixlevio.history.activity.ActivityHistoryFragment
import com.ixlevio.home.cards.HomeCardsController
import com.ixlevio.home.cards.grid.GridCardsFragment
import com.ixlevio.home.cards.grid.GridCardsViewModel
import com.ixlevio.home.update.AppUpdatePrompt
import com.ixlevio.insights.screens.InsightsChartFragment
import com.ixlevio.insights.screens.InsightsDetailFragment
import com.ixlevio.insights.screens.InsightsFilterFragment
import com.ixlevio.insights.screens.InsightsListFragment
import com.ixlevio.insights.screens.InsightsOverviewFragment
import com.ixlevio.insights.screens.InsightsSummaryFragment
import com.ixlevio.insights.screens.InsightsTrendFragment
import com.ixlevio.insights.screens.InsightsViewModel
import com.ixlevio.journeys.JourneysController
import com.ixlevio.journeys.notes.JourneyNotesFragment
import com.ixlevio.landing.cardfragment.viewModels.CardListFragmentViewModel
import com.ixlevio.landing.dashboard.wallet.BaseWalletViewController
import com.ixlevio.landing.landingdashboard.LandingDashboardController
import com.ixlevio.landing.updater.AppUpdateUtil
import com.ixlevio.livetracking.LiveTrackingController
import com.ixlevio.livetracking.nearby.NearbyVehiclesFragment
import com.ixlevio.maintenanceReminders.fragments.DialogReminderDetail
import com.ixlevio.maintenanceReminders.fragments.ServiceScheduleDetailFragment
import com.ixlevio.maintenanceReminders.repository.ServiceTaskRepository
import com.ixlevio.maintenanceReminders.viewModel.AddReminderViewModel
import com.ixlevio.maintenanceReminders.viewModel.ReminderDetailViewModel
import com.ixlevio.maintenanceReminders.viewModel.ReminderListViewModel
import com.ixlevio.maintenanceReminders.viewModel.ServiceHistoryViewModel
import com.ixlevio.maintenanceReminders.viewModel.ServiceRecordActivityViewModel
import com.ixlevio.maps.MapsController
import com.ixlevio.notification.InAppNotificationFragment
import com.ixlevio.notification.NotificationWorker
import com.ixlevio.notification.fcm.LocoFcmListenerService
import com.ixlevio.onboarding.activities.SelectRegionActivity
import com.ixlevio.reportIssue.viewmodels.ExistingIssueActivityViewModel
import com.ixlevio.reportIssue.viewmodels.ReportIssueActivityViewModel
import com.ixlevio.reports.input.InputReportFragmentController
import com.ixlevio.requestform.RequestFormActivity
import com.ixlevio.sensor.viewmodels.FuelStatisticsViewModel
import com.ixlevio.sensor.viewmodels.SensorInformationViewModel
import com.ixlevio.splash.SplashActivity
import com.ixlevio.subscriptions.billing.SubscriptionBillingFragment
import com.ixlevio.subscriptions.checkout.bank.BankCheckoutFragment
import com.ixlevio.subscriptions.details.SubscriptionDetailsFragment
import com.ixlevio.tickets.create.CreateTicketFragment
import com.ixlevio.trips.di.TripsComponent
import com.ixlevio.trips.di.TripsModule
import com.ixlevio.trips.history.list.TripHistoryListFragment
import com.ixlevio.user.login.LoginFragment
import com.ixlevio.user.login.LoginOptionsFragment
import com.ixlevio.user.login.LoginViewModel
import com.ixlevio.user.login.OtpLoginFragment
import com.ixlevio.user.login.OtpLoginViewModel
import com.ixlevio.user.login.SubLoginActivity
import com.ixlevio.user.login.signup.SignupFragment
import com.ixlevio.user.profile.edit.EditProfileFragment
import com.ixlevio.user.profile.edit.EditProfileViewModel
import com.ixlevio.user.resetPassword.ForgotPasswordFragment
import com.ixlevio.user.resetPassword.ForgotPasswordViewModel
import com.ixlevio.user.resetPassword.NewPasswordFragment
import com.ixlevio.user.resetPassword.OtpInputFragment
import com.ixlevio.user.resetPassword.OtpInputViewModel
import com.ixlevio.user.resetPassword.otp.OtpVerificationFragment
import com.ixlevio.user.resetPassword.steps.ResetPasswordConfirmFragment
import com.ixlevio.user.resetPassword.steps.ResetPasswordFragment
import com.ixlevio.user.resetPassword.steps.ResetPasswordOtpFragment
import com.ixlevio.user.resetPassword.steps.ResetPasswordViewModel
import com.ixlevio.vehicle1.VehicleDetailController
import com.ixlevio.vehicle1.activity.VehicleIconDetailActivity
import com.ixlevio.vehicle1.controllers.DriverConsignerController
import com.ixlevio.vehicle1.controllers.VehicleControlController
import com.ixlevio.vehicle1.immoblise.MobilizerController
import com.ixlevio.vehicle1.location.fragment.LocationFragmentViewModel
import com.ixlevio.vehicle1.navigation.di.NavigationComponent
import com.ixlevio.vehicle1.navigation.di.NavigationModule
import com.ixlevio.vehicle1.overview.VehicleOverviewFragment
import com.ixlevio.vehicle1.reports.charts.ReportChartsFragment
import com.ixlevio.vehicle1.reports.export.ReportExportFragment
import com.ixlevio.vehicle1.reports.summary.ReportSummaryFragment
import com.ixlevio.vehicle1.ui.journey.VehicleJourneyFragment
import com.ixlevio.vehicle1.ui.list.VehicleListAdapter
import com.ixlevio.landing.vehiclefragment.fragment.VehicleListFragment
import com.ixlevio.vehicle1.ui.list.VehicleListViewModel
import com.ixlevio.vehicle1.viewModels.VehicleIconDetailsActivityViewModel
import com.ixlevio.wallet.PassbookDownloadService
import com.ixlevio.wallet.fragment.BasePassbookController
import com.ixlevio.wallet.fragment.YesWalletController
import com.ixlevio.wallet.vehicleSelection.VehicleSelectionViewModel
import com.ixlevio.widgets.config.WidgetConfigActivity
import com.ixlevio.webview.drivinglicense.DrivingLicenseWebActivity

/**
 * Every method has its own name and none is overloaded, so a call site picks the method by name
 * and the compiler checks the argument only against that method's single parameter type. Adding a
 * target type means adding a new, distinctly named method here, which every implementation must
 * then provide. The order in which members are declared has no effect on behaviour, so methods can
 * be regrouped without changing anything.
 */
interface ComponentInjector {

    /**
     * This first block mixes controllers, fragments, an activity, services, view models, a worker
     * and a data manager with no grouping by kind. A type's position in the list says nothing
     * about where or when it is injected.
     */
    fun injectVehicleControlController(target: VehicleControlController)
    fun injectDriverConsignerController(target: DriverConsignerController)
    fun injectMobilizerController(target: MobilizerController)
    fun injectApplyFastagController(target: ApplyFastagController)
    fun injectFastagCardViewHolder(target: FastagCardViewHolder)
    fun injectFeedbackController(target: FeedbackController)
    fun injectAllVehicleMapController(target: AllVehicleMapController)
    /**
     * The method name drops the Controller suffix: injectFuelReport takes a FuelReportController.
     * On the next lines, injectLandingDashboard and injectFuelCard likewise shorten
     * LandingDashboardController and FuelCardFragment. To find a target's entry point, search by
     * parameter type, not by method name.
     */
    fun injectFuelReport(target: FuelReportController)
    fun injectLandingDashboard(target: LandingDashboardController)
    fun injectFuelCard(target: FuelCardFragment)
    fun injectMapsController(target: MapsController)
    fun injectTripHistoryListFragment(target: TripHistoryListFragment)
    fun injectFuelStationsFragment(target: FuelStationsFragment)
    fun injectSplashActivity(target: SplashActivity)
    /**
     * Three methods serve the update flow, each for a distinct type. This one takes
     * AppUpdateIntentService, which AppUpdateNetworkCallback enqueues whenever a network becomes
     * available. injectAppUpdate and injectAppUpdateUtil further down take AppUpdatePrompt and
     * AppUpdateUtil.
     */
    fun injectAppUpdateService(target: AppUpdateIntentService)
    /**
     * injectLoadMoney takes LoadMoneyRequestViewModel. View models appear as direct targets
     * throughout, next to the fragments whose feature names they share, so a screen and its view
     * model are injected by separate calls.
     */
    fun injectLoadMoney(target: LoadMoneyRequestViewModel)
    fun injectSelectPaymentModeViewModel(target: SelectPaymentModeViewModel)
    fun injectNotificationWorker(target: NotificationWorker)
    fun injectAppUpdate(target: AppUpdatePrompt)
    /**
     * Only BaseActivity is declared here. Kotlin accepts any subtype as the argument, so a call
     * that passes an instance of a subclass still compiles against this same method.
     */
    fun injectBaseActivity(target: BaseActivity)
    fun injectBasePassbookController(target: BasePassbookController)
    fun injectPhoneNumberController(target: PhoneNumberController)
    fun injectBaseWalletViewController(target: BaseWalletViewController)
    fun injectPassbookDownloadService(target: PassbookDownloadService)
    fun injectLocoFcmListenerService(target: LocoFcmListenerService)
    /**
     * Data managers are targets too: FasTagDataManager here, and WalletDataManager,
     * DriverDataManager, VehicleDataManager, UserDataManager and ReminderDataManager further down.
     * Each gets what it needs after construction, through a call here on an instance that already
     * exists.
     */
    fun injectFasTagDataManager(target: FasTagDataManager)
    fun injectInputReportFragmentController(target: InputReportFragmentController)
    fun injectVehicleIconDetailActivity(target: VehicleIconDetailActivity)
    fun injectVehicleIconDetailsActivityViewModel(target: VehicleIconDetailsActivityViewModel)

    fun injectVehicleCardsFragment(target: VehicleCardsFragment)
    fun injectSettingsController(target: SettingsController)

    fun injectAppUpdateUtil(target: AppUpdateUtil)

    /**
     * injectNotification takes InAppNotificationFragment, not a worker or service.
     * NotificationWorker has its own method, injectNotificationWorker, near the top.
     */
    fun injectNotification(target: InAppNotificationFragment)
    /**
     * Takes a SharingModule and returns a SharingComponent instead of injecting.
     */
    fun sharingComponent(module: SharingModule): SharingComponent
    fun injectSubscriptionDetailsFragment(target: SubscriptionDetailsFragment)
    /**
     * Like sharingComponent, this takes a TripsModule that the caller has created and returns a
     * TripsComponent. TripHistoryListFragment, from the trips package, still has its own direct
     * method, injectTripHistoryListFragment, so not every trips type goes through the component.
     */
    fun tripsComponent(module: TripsModule): TripsComponent
    fun injectGridCardsFragment(target: GridCardsFragment)
    fun injectReportIssueActivityViewModel(target: ReportIssueActivityViewModel)
    fun injectExistingIssueActivityViewModel(target: ExistingIssueActivityViewModel)
    fun injectFastagController(target: FastagController)
    fun injectActivityHistoryFragment(target: ActivityHistoryFragment)
    fun injectAlertSubscriptionsFragment(target: AlertSubscriptionsFragment)
    fun injectWalletDataManager(target: WalletDataManager)
    /**
     * The login and reset-password flows are split across many methods. ResetPasswordFragment is
     * here, and its OTP and confirm steps and its view model come much further down. The OTP,
     * forgot-password and login fragments and their view models follow just below. A change to one
     * step's dependencies is therefore made at that step's own method.
     */
    fun injectResetPasswordFragment(target: ResetPasswordFragment)
    fun injectSignupFragment(target: SignupFragment)
    fun injectHomeCardsController(target: HomeCardsController)
    fun injectDocumentSearchViewModel(target: DocumentSearchViewModel)
    fun injectDocumentFilterViewModel(target: DocumentFilterViewModel)
    fun injectNewPasswordFragment(target: NewPasswordFragment)
    fun injectOtpInputViewModel(target: OtpInputViewModel)
    fun injectOtpInputFragment(target: OtpInputFragment)
    fun injectLoginViewModel(target: LoginViewModel)
    fun injectLoginOptionsFragment(target: LoginOptionsFragment)
    fun injectForgotPasswordViewModel(target: ForgotPasswordViewModel)
    fun injectForgotPasswordFragment(target: ForgotPasswordFragment)
    fun injectOtpLoginViewModel(target: OtpLoginViewModel)
    fun injectOtpLoginFragment(target: OtpLoginFragment)
    fun injectCreateTicketFragment(target: CreateTicketFragment)
    /**
     * NavigationComponent is built from a NavigationModule that the caller supplies. Because a
     * component is returned, the caller has to keep that result for it to be of any use. The
     * inject methods are different: their work ends with the call.
     */
    fun navigationComponent(module: NavigationModule): NavigationComponent
    fun injectFuelLogFragment(target: FuelLogFragment)
    fun injectFuelSummaryFragment(target: FuelSummaryFragment)
    fun injectFuelEntryFragment(target: FuelEntryFragment)
    fun injectVehicleManager(target: VehicleManager)
    fun injectDriverDataManager(target: DriverDataManager)
    fun injectSelectRecipientsViewModel(target: SelectRecipientsViewModel)
    fun injectFuelStatisticsViewModel(target: FuelStatisticsViewModel)
    fun injectSensorInformationViewModel(target: SensorInformationViewModel)
    fun injectAllVehicleMapActivity(target: AllVehicleMapActivity)

    /**
     * ServiceTaskRepository is the only repository type taken here. It sits with the
     * maintenance-reminder fragment, view model and dialog targets that follow.
     */
    fun injectServiceTaskRepository(target: ServiceTaskRepository)
    fun injectServiceScheduleDetailFragment(target: ServiceScheduleDetailFragment)
    fun injectServiceRecordActivityViewModel(target: ServiceRecordActivityViewModel)
    fun injectDialogReminderDetail(target: DialogReminderDetail)
    fun injectCardListFragmentViewModel(target: CardListFragmentViewModel)

    fun injectFastagVehicleClassFragmentViewModel(target: FastagVehicleClassFragmentViewModel)
    fun injectFastagVehicleDetailsFragmentViewModel(target: FastagVehicleDetailsFragmentViewModel)
    fun injectAddDeliveryAddressViewModel(target: AddDeliveryAddressViewModel)
    /**
     * injectSub takes SubLoginActivity, and injectSelectRegion below takes SelectRegionActivity.
     * Both method names are shorter than the types they accept.
     */
    fun injectSub(target: SubLoginActivity)
    fun injectYesWalletController(target: YesWalletController)
    fun injectRequestFormActivity(target: RequestFormActivity)
    fun injectSelectRegion(target: SelectRegionActivity)
    /**
     * Custom views, adapters and a view holder are targets as well, among them
     * ConsentAgreementsCustomTextView, FuelWidgetView, OverviewCardsAdapter, VehicleListAdapter
     * and FastagCardViewHolder. Each such object needs an instance of this interface in order to
     * be injected, either one it reaches itself or one handed to it by whoever creates it.
     */
    fun injectConsentAgreementsCustomTextView(target: ConsentAgreementsCustomTextView)
    fun injectDrivingLicenseWebActivity(target: DrivingLicenseWebActivity)

    /**
     * VehicleListFragment is imported from the landing package, while its neighbours
     * VehicleListAdapter and VehicleListViewModel come from the vehicle1 list package. The
     * parameter type here is whatever that landing import resolves to.
     */
    fun injectVehicleListFragment(target: VehicleListFragment)
    fun injectVehicleDataManager(target: VehicleDataManager)
    fun injectGridCardsViewModel(target: GridCardsViewModel)
    fun injectOverviewCardsAdapter(target: OverviewCardsAdapter)
    fun injectOtpVerificationFragment(target: OtpVerificationFragment)
    fun injectEditProfileFragment(target: EditProfileFragment)
    fun injectFleetEventsController(target: FleetEventsController)
    fun injectAddReminderViewModel(target: AddReminderViewModel)
    fun injectInsightsFilterFragment(target: InsightsFilterFragment)
    /**
     * Document screens are split into many view models, each with its own method: upload, add,
     * edit, detail, list, search, filter, type and reminder. They are scattered through the
     * interface, next to DocumentsActivity and DocumentScanFragment.
     */
    fun injectDocumentUploadViewModel(target: DocumentUploadViewModel)
    fun injectEditProfileViewModel(target: EditProfileViewModel)
    fun injectReportChartsFragment(target: ReportChartsFragment)
    fun injectInsightsSummaryFragment(target: InsightsSummaryFragment)
    fun injectAccountController(target: AccountController)
    fun injectAddDocumentViewModel(target: AddDocumentViewModel)
    fun injectWidgetConfigActivity(target: WidgetConfigActivity)
    fun injectAccountViewModel(target: AccountViewModel)
    fun injectUserDataManager(target: UserDataManager)
    fun injectNearbyVehiclesFragment(target: NearbyVehiclesFragment)
    fun injectLocationFragmentViewModel(target: LocationFragmentViewModel)
    /**
     * AppController and, further down, SessionController are targets too, so these core objects
     * also receive their dependencies through this interface after they are built.
     */
    fun injectAppController(target: AppController)
    fun injectVehicleOverviewFragment(target: VehicleOverviewFragment)
    fun injectHelpController(target: HelpController)
    fun injectBillingDetailsFragment(target: BillingDetailsFragment)
    fun injectJourneyNotesFragment(target: JourneyNotesFragment)
    fun injectReportExportFragment(target: ReportExportFragment)
    fun injectEditDocumentViewModel(target: EditDocumentViewModel)
    fun injectReminderListViewModel(target: ReminderListViewModel)
    fun injectSubscriptionBillingFragment(target: SubscriptionBillingFragment)
    fun injectDocumentDetailViewModel(target: DocumentDetailViewModel)
    fun injectRechargeFragment(target: RechargeFragment)
    fun injectJourneysController(target: JourneysController)
    fun injectDocumentScanFragment(target: DocumentScanFragment)
    fun injectBankCheckoutFragment(target: BankCheckoutFragment)
    fun injectDocumentsActivity(target: DocumentsActivity)
    fun injectGeofenceListFragment(target: GeofenceListFragment)
    fun injectFuelWidgetView(target: FuelWidgetView)
    /**
     * Each insights screen has its own method: list, chart, filter, summary, detail, trend and
     * overview fragments, plus InsightsViewModel. These are spread through this block rather than
     * kept together.
     */
    fun injectInsightsListFragment(target: InsightsListFragment)
    fun injectDocumentReminderViewModel(target: DocumentReminderViewModel)
    fun injectInsightsChartFragment(target: InsightsChartFragment)
    fun injectDocumentListViewModel(target: DocumentListViewModel)
    fun injectVehicleListViewModel(target: VehicleListViewModel)
    fun injectVehicleAlertsFragment(target: VehicleAlertsFragment)
    fun injectAssetLocatorFragment(target: AssetLocatorFragment)
    fun injectInsightsViewModel(target: InsightsViewModel)
    fun injectGeofenceController(target: GeofenceController)
    fun injectReportSummaryFragment(target: ReportSummaryFragment)
    fun injectServiceHistoryViewModel(target: ServiceHistoryViewModel)
    fun injectInsightsDetailFragment(target: InsightsDetailFragment)
    /**
     * Returns an OverviewComponent for the OverviewModule passed in. OverviewCardsAdapter, from
     * the same fleet overview package as this module, is still injected directly through
     * injectOverviewCardsAdapter.
     */
    fun overviewComponent(module: OverviewModule): OverviewComponent
    fun injectRouteDetailFragment(target: RouteDetailFragment)
    fun injectSessionController(target: SessionController)
    fun injectLoginFragment(target: LoginFragment)
    fun injectResetPasswordConfirmFragment(target: ResetPasswordConfirmFragment)
    fun injectRechargeHistoryFragment(target: RechargeHistoryFragment)
    fun injectInsightsTrendFragment(target: InsightsTrendFragment)
    fun injectInsightsOverviewFragment(target: InsightsOverviewFragment)
    fun injectReminderDataManager(target: ReminderDataManager)
    fun injectDocumentTypeViewModel(target: DocumentTypeViewModel)
    fun injectResetPasswordOtpFragment(target: ResetPasswordOtpFragment)
    fun injectVehicleListAdapter(target: VehicleListAdapter)
    fun injectFuelTransactionsFragment(target: FuelTransactionsFragment)
    /**
     * The recharge feature uses three separate targets: RechargeFragment, RechargeHistoryFragment
     * and this RechargeViewModel. Each one needs its own call.
     */
    fun injectRechargeViewModel(target: RechargeViewModel)
    fun injectVehicleSelectionViewModel(target: VehicleSelectionViewModel)
    fun injectVehicleDetailController(target: VehicleDetailController)
    fun injectResetPasswordViewModel(target: ResetPasswordViewModel)
    fun injectLiveTrackingController(target: LiveTrackingController)
    fun injectKycFlowFragment(target: KycFlowFragment)
    fun injectVehicleJourneyFragment(target: VehicleJourneyFragment)
    fun injectReminderDetailViewModel(target: ReminderDetailViewModel)

}
