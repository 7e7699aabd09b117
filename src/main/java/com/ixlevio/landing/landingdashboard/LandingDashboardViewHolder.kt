/*
 * Drives the landing screen's tabbed pager. It builds a ViewPager2 from LandingPagerAdapter, links
 * it to the tab bar, and on each tab change updates which floating buttons, cards, swipe-refresh
 * state and in-app notices are visible for the selected page. The class keeps currentTab and
 * currentFragment as shared state, and most visibility getters read currentFragment, so it has to
 * be assigned before they run. It also listens on the event bus for refresh results, fastag and
 * reminder messages and chart clicks, and it reports per-tab screen time to analytics whenever the
 * tab changes. Callers construct it, which registers on the bus and builds the pager, then call
 * markScreenStart, and finally call release.
 */
package com.ixlevio.landing.landingdashboard

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlevio.R
import com.ixlevio.alertsAndSubscriptions.framgents.AlertsFragment
import com.ixlevio.common.base.BaseInAppFragment
import com.ixlevio.common.manager.data.FasTagDataManager
import com.ixlevio.common.widget.LocoBrandColorTextView
import com.ixlevio.common.widget.LocoButton
import com.ixlevio.common.widget.LocoFloatingActionButton
import com.ixlevio.common.widget.LocoTabLayout
import com.ixlevio.core.analytics.Analytics
import com.ixlevio.core.analytics.AnalyticsEvents
import com.ixlevio.core.analytics.AnalyticsParams
import com.ixlevio.core.analytics.EventTracker
import com.ixlevio.core.analytics.SessionTracker
import com.ixlevio.core.data.AppDataManager
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.events.MessageEvent
import com.ixlevio.core.events.PieChartClickEvent
import com.ixlevio.core.extensions.disableOverScroll
import com.ixlevio.core.extensions.hide
import com.ixlevio.core.extensions.normalizeScreenName
import com.ixlevio.core.extensions.registerEventBus
import com.ixlevio.core.extensions.setVisible
import com.ixlevio.core.extensions.show
import com.ixlevio.core.extensions.showBadge
import com.ixlevio.core.extensions.unregisterEventBus
import com.ixlevio.core.navigation.ActivityNavigator
import com.ixlevio.core.tracking.ScreenTracker
import com.ixlevio.core.utils.KeyboardUtils
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.dashboard.moneyrequest.fragment.viewmodel.PgCheckStatusResponse
import com.ixlevio.documents.fragments.list.DocumentsFragment
import com.ixlevio.documents.fragments.list.DocumentsListFragment
import com.ixlevio.fastag_new.model.ShowHideBuyButtonEvent
import com.ixlevio.fuel.widget.FuelWidgetApiService
import com.ixlevio.landing.analytics.NavEventLogger
import com.ixlevio.landing.analytics.screens.Cards
import com.ixlevio.landing.analytics.screens.Vehicles
import com.ixlevio.landing.cardfragment.fragment.CardListFragment
import com.ixlevio.landing.config.FeatureFlags
import com.ixlevio.landing.config.InAppNotifManager
import com.ixlevio.landing.dashboard.event.RefreshDataEvent
import com.ixlevio.landing.dashboard.fragment.DashboardFragment
import com.ixlevio.landing.dashboard.network.DashboardHttpService
import com.ixlevio.landing.vahan.VahanFragment
import com.ixlevio.landing.vehiclefragment.fragment.VehicleListFragment
import com.ixlevio.data.vehicle.manager.VehicleManager
import com.ixlevio.maintenanceReminders.fragments.DialogReminderDetail
import com.ixlevio.maintenanceReminders.fragments.MaintenanceFragment
import com.ixlevio.notification.InAppNotifEvents
import com.ixlevio.payment.FastagStatusDialog
import com.ixlevio.auth.permission.PermissionChecker
import com.ixlevio.prefs.TabBadgeStore
import com.ixlevio.reports.fragment.ReportsFragment
import com.ixlevio.requestform.event.ShowHideFabEvent

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps no widget references. Every widget is looked up by id in view each time it is used, so the
 * layout must contain every id referenced here. The class also serves as the tab bar's selection
 * listener.
 */
class LandingDashboardViewHolder(val view: View, val fragmentManager: FragmentManager) : TabLayout.OnTabSelectedListener {
    @Inject
    internal lateinit var activityNavigator: ActivityNavigator

    @Inject
    internal lateinit var dashboardHttpService: DashboardHttpService

    @Inject
    internal lateinit var fuelWidgetApiService: FuelWidgetApiService

    /**
     * Context of the root view. setupViewPager builds the adapter only when this is a
     * FragmentActivity.
     */
    private val context = view.context
    /**
     * Null until setupViewPager succeeds and again after release. Every use goes through a safe
     * call, so those calls do nothing while it is null.
     */
    private var pagerAdapter: LandingPagerAdapter? = null
    /**
     * Listeners are created once and forward to the private handlers below. buyFastagClickListener
     * is shared by the buy button and the request card.
     */
    private val alertsClickListener = View.OnClickListener { onAlertsButtonClick() }
    private val subscriptionClickListener = View.OnClickListener { onSubscriptionFabClick() }
    private val mapClickListener = View.OnClickListener { onMapButtonClick() }
    private val buyFastagClickListener = View.OnClickListener { onBuyFastagClick() }
    /**
     * Last tab passed to onTabSelected or chosen by selectFirstTab. Its text picks the branch in
     * onTabSelected and the screen name in sendScreenTimeEvent.
     */
    private var currentTab: TabLayout.Tab? = null
    /**
     * Epoch milliseconds when viewing of the current tab began. It is set by markScreenStart,
     * reset at the end of every sendScreenTimeEvent, and 0 before either runs.
     */
    private var screenStartTime: Long = 0

    /**
     * While true, the pager rejects swipes and handleSwipeTouch consumes touches.
     */
    private var inputLocked: Boolean = false

    private val isMaintenanceTabShowing: Boolean
        get() = currentFragment is MaintenanceFragment


    /**
     * Fragment of the selected tab as tracked by tab events and selectFirstTab. It can lag behind
     * currentPageFragment, which reads the pager directly.
     */
    var currentFragment: Fragment? = null
        private set

    /**
     * True only for a CardListFragment in a fastag card state whose secondary view exists and is
     * hidden. A null secondary view makes the let yield null, which is not equal to false, so the
     * result is false.
     */
    private val isFastagCardReady: Boolean
        get() = if (currentFragment is CardListFragment) {
            val cardListFragment = currentFragment as CardListFragment
            isFastagCardsState && cardListFragment.getSecondaryView()?.let { it.visibility == View.VISIBLE } == false
        } else false


    /**
     * A single instance is reused. onTabSelected removes it on every tab change and adds it to
     * add_document_container only when the documents tab is chosen.
     */
    private val documentsFragment: DocumentsFragment by lazy { DocumentsFragment.newInstance() }

    /**
     * The buy button may appear only while the card list's primary view is visible. A missing
     * primary view counts as not visible.
     */
    private val isBuyButtonTabShowing: Boolean
        get() = if (currentFragment is CardListFragment) {
            (currentFragment as CardListFragment).primaryView?.visibility == View.VISIBLE
        } else {
            false
        }


    /**
     * True when the current CardListFragment reports one of the listed card type codes, or -1
     * while the buy_fastag_flow flag is off. Any other fragment yields null from the safe cast,
     * which matches none of the codes, so the result is false.
     */
    private val isFastagCardsState: Boolean
        get() {
            if ((currentFragment as? CardListFragment)?.getCardType() == 4 ||
                (currentFragment as? CardListFragment)?.getCardType() == 10 ||
                (currentFragment as? CardListFragment)?.getCardType() == 15 ||
                (currentFragment as? CardListFragment)?.getCardType() == 11 ||
                (currentFragment as? CardListFragment)?.getCardType() == 14 ||
                (currentFragment as? CardListFragment)?.getCardType() == 13 ||
                (currentFragment as? CardListFragment)?.getCardType() == 12
                || ((currentFragment as? CardListFragment)?.getCardType() == -1 &&
                        !FeatureFlags.getInstance().isEnabled("buy_fastag_flow"))
            ) {
                return true
            }
            return false
        }


    /**
     * Inner tab index 0 of the alerts fragment enables the new-alerts card. Index 1, checked
     * below, enables the subscription FAB.
     */
    private val isNewAlertsTabShowing: Boolean
        get() {
            return (currentFragment as? AlertsFragment)?.getTabIndex() == 0
        }

    private val isCurrentTabSubscription: Boolean
        get() {
            return (currentFragment as? AlertsFragment)?.getTabIndex() == 1
        }

    private val isDocumentsTabShowing: Boolean
        get() {
            return currentFragment is DocumentsListFragment
        }

    private val isVahanTabShowing: Boolean
        get() {
            return currentFragment is VahanFragment
        }

    private val isReportsTabShowing: Boolean
        get() {
            return currentFragment is ReportsFragment
        }

    /**
     * Reads the pager's live position, so it reflects a swipe even before currentFragment is
     * updated. It is null while there is no adapter.
     */
    val currentPageFragment: Fragment?
        get() {
            val pager = view.findViewById<ViewPager2>(R.id.view_pager)
            return pagerAdapter?.getItem(pager.currentItem)
        }

    /**
     * False when the root's context was not a FragmentActivity, because setupViewPager then never
     * attaches an adapter.
     */
    fun hasPagerAdapter(): Boolean {
        val pager = view.findViewById<ViewPager2>(R.id.view_pager)
        return pager.adapter != null
    }

    /**
     * The bus is joined before initialize runs, so a posted event can reach a handler while the
     * pager is still being built. Handlers reach pagerAdapter through safe calls, which skip the
     * work while it is null.
     */
    init {
        registerEventBus()
        initialize()
    }

    private fun initialize() {
        setupSwipeRefresh()
        // Injection must happen before any click or refresh handler reads the lateinit services.
        // Reading them earlier throws UninitializedPropertyAccessException.
        AppInjector.getInstance().getComponent().inject(this)
        setupViewPager()
        view.findViewById<LocoFloatingActionButton>(R.id.map_open).setOnClickListener(mapClickListener)
        val buyFastagBtn = view.findViewById<LocoButton>(R.id.buy_fastag_button)
        val cvRequestFastag = view.findViewById<CardView>(R.id.cv_request_fastag)
        buyFastagBtn.setOnClickListener(buyFastagClickListener)
        cvRequestFastag.setOnClickListener(buyFastagClickListener)
        // The request card starts hidden. setFastagCardVisible shows it later only while
        // isFastagCardReady holds.
        view.findViewById<CardView>(R.id.cv_request_fastag).hide()
        view.findViewById<CardView>(R.id.cv_new_alerts).setOnClickListener(alertsClickListener)
        val subscriptionBtn = view.findViewById<LocoFloatingActionButton>(R.id.create_subscription_fab)
        subscriptionBtn.setOnClickListener(subscriptionClickListener)
        updateFastagButtonText()
        setupServiceButtons()
    }

    fun hideTabLayout() {
        view.findViewById<LocoTabLayout>(R.id.tab_layout).hide()
    }

    fun showTabLayout() {
        view.findViewById<LocoTabLayout>(R.id.tab_layout).show()
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Hide the keyboard when leaving the last tab
        val lastIndex = pagerAdapter?.itemCount?.minus(1)
        // Without an adapter lastIndex is null, and the keyboard is left alone.
        if (lastIndex != null && tab.position == lastIndex) {
            KeyboardUtils.hideKeyboard(view, context)
        }
    }


    /**
     * Shows the new-alerts card only when asked to and the alerts fragment is on inner tab 0. The
     * arrow icon is still set whenever visible is true, even if the card stays hidden. isDown
     * picks the down arrow, otherwise the up arrow.
     */
    fun setNewAlertsButton(visible: Boolean, isDown: Boolean = true) {
        val cvAlertButton = view.findViewById<CardView>(R.id.cv_new_alerts)
        cvAlertButton.setVisible(visible && isNewAlertsTabShowing)
        if (!visible) {
            return
        }
        val iconId = if (isDown) R.drawable.ic_down_arrow else R.drawable.ic_up_arrow
        view.findViewById<LocoBrandColorTextView>(R.id.tv_new_alerts).setCompoundDrawablesWithIntrinsicBounds(
                iconId,
                0,
                0,
                0)
    }

    // Show the fastag transaction status and refresh the request
    private fun handleFastagStatus(messageEvent: MessageEvent) {
        // Payloads that are not a PgCheckStatusResponse are ignored entirely.
        val response = messageEvent.`object` as? PgCheckStatusResponse
        response?.let {
            // from_notification must be exactly false for the dialog to show. Both true and null
            // skip it.
            if (it.from_notification == false) {
                val fastagStatusDialog = FastagStatusDialog(it, "buy_fastag_status_tray")
                fastagStatusDialog.show(fragmentManager, "transaction_dialog")
            }
            // The refetch runs only when the response carries a request_id, whatever
            // from_notification holds.
            it.request_id?.let {
                FasTagDataManager.getInstance().getAndFetch(it)
            }


        }


    }

    /**
     * Acts only while the alerts fragment is on inner tab 0, the same condition under which the
     * card is shown.
     */
    private fun onAlertsButtonClick() {
        if (isNewAlertsTabShowing) {
            (currentFragment as? AlertsFragment)?.getPresenter()?.openCreateSubscription()
        }

    }


    /**
     * The requested state is ANDed with isBuyButtonTabShowing, so passing true cannot show the
     * button outside a card list whose primary view is visible.
     */
    private fun setBuyFastagButtonVisible(visible: Boolean) {
        val buttonBuyFastag = view.findViewById<LocoButton>(R.id.buy_fastag_button)
        buttonBuyFastag.setVisible(visible && isBuyButtonTabShowing)
    }


    private fun onMapButtonClick() {
        Vehicles.logScreen("Vehicles")
        Analytics.logEvent("Veh_Vehicle_Map_Button_Click")
        activityNavigator.openVehicleMap(context)
    }

    /**
     * With buy_fastag_flow on, the buy screen opens and nothing is logged. Otherwise the
     * add-fastag screen opens, and the add event and the Cards screen are logged.
     */
    private fun onBuyFastagClick() {
        if (FeatureFlags.getInstance().isEnabled("buy_fastag_flow")) {
            activityNavigator.openBuyFastag(context, null)
        } else {
            activityNavigator.openAddFastag(context)
            Analytics.logEvent("Fastags_add_new")
            Cards.logScreen("Cards")
        }
    }


    /**
     * Runs on the main dispatcher, so the await suspends without blocking the UI thread. The FAB
     * shows only when mapViewEnabled is true, the vehicle list is current, the awaited status is
     * false and the fastag is tracked. For example, status false with tracked true shows it, while
     * status true hides it.
     */
    private fun updateMapFab(mapViewEnabled: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            val mapFab = view.findViewById<LocoFloatingActionButton>(R.id.map_open)
            if (!mapViewEnabled || currentFragment !is VehicleListFragment) {
                mapFab.hide()
            } else {
                val isVehicleTracked = VehicleManager.getInstance().fetchVehicleStatusAsync().await()
                if (!isVehicleTracked && VehicleManager.getInstance().isFastagTracked) {
                    mapFab.show()
                } else {
                    mapFab.hide()
                }
            }


        }

    }


    /**
     * Releases the injector, leaves the bus, and drops the adapter. After this, calls that depend
     * on pagerAdapter do nothing.
     */
    fun release() {
        AppInjector.getInstance().release()
        unregisterEventBus()
        pagerAdapter?.release()
        pagerAdapter = null
    }

    /**
     * Call when the screen becomes visible. The first sendScreenTimeEvent measures from this time.
     */
    fun markScreenStart() {
        screenStartTime = System.currentTimeMillis()
    }

    /**
     * Stores the flag for handleSwipeTouch and also turns off ViewPager2's own swiping, so both
     * the pager and its touch listener honour the lock.
     */
    fun setInputLocked(locked: Boolean) {
        inputLocked = locked
        view.findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = !locked
    }

    private fun refreshAppData() {
        AppDataManager.getInstance().refresh()
    }

    /**
     * The dashboard page refreshes app data plus the fuel widget and the dashboard, and the
     * vehicle and card pages refresh only app data. Other pages fetch nothing, so the spinner is
     * stopped right here.
     */
    private fun onSwipeRefresh() {
        if (currentPageFragment is DashboardFragment) {
            refreshAppData()
            refreshFuelAndDashboard()
        } else if (currentPageFragment is VehicleListFragment || currentPageFragment is CardListFragment) {
            refreshAppData()
        } else {
            view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
        }
    }

    /**
     * Used only for the dashboard page, on top of refreshAppData.
     */
    private fun refreshFuelAndDashboard() {
        fuelWidgetApiService.refreshWidget()
        dashboardHttpService.fetchDashboard()
        dashboardHttpService.fetchAppData()
    }

    /**
     * Acts only on inner tab 1 of the alerts fragment, the same condition that shows the FAB in
     * updateSubscriptionFab.
     */
    private fun onSubscriptionFabClick() {
        if (isCurrentTabSubscription) {
            activityNavigator.openSubscriptionScreen(context, null, null, null)
        }
    }

    fun updateSubscriptionFab() {
        view.findViewById<LocoFloatingActionButton>(R.id.create_subscription_fab).setVisible(isCurrentTabSubscription)
    }

    /**
     * The card's label follows the buy_fastag_flow flag, matching which screen onBuyFastagClick
     * opens.
     */
    private fun updateFastagButtonText() {
        val addVehicleTitle = view.findViewById<CardView>(R.id.cv_request_fastag)
                .findViewById<LocoBrandColorTextView>(R.id.tv_req_fastag)
        if (FeatureFlags.getInstance().isEnabled("buy_fastag_flow")) {
            addVehicleTitle?.setText(R.string.buy_fastag)
        } else {
            addVehicleTitle?.setText(R.string.add_vehicle)
        }
    }

    private fun setupSwipeRefresh() {
        val swipeContainer = view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        swipeContainer.setOnRefreshListener {
            onSwipeRefresh()
        }


    }

    /**
     * Does nothing unless the context is a FragmentActivity. In that case pagerAdapter stays null
     * and the pager has no adapter.
     */
    private fun setupViewPager() {
        val actContext = view.context
        if (actContext is FragmentActivity) {
            pagerAdapter = LandingPagerAdapter(actContext)
            pagerAdapter?.initialize()
            val pager = view.findViewById<ViewPager2>(R.id.view_pager)
            pager.disableOverScroll()
            pager.adapter = pagerAdapter
            // Keeps up to five pages on each side of the current one, so neighbouring pages are
            // retained rather than rebuilt when switching tabs.
            pager.offscreenPageLimit = 5

            // The listener returns inputLocked, so touches are consumed while input is locked.
            pager.setOnTouchListener { _, event -> handleSwipeTouch(event) }

            val tabLayout = view.findViewById<LocoTabLayout>(R.id.tab_layout)
            // This class receives every tab change. The mediator below keeps tab and pager
            // positions in step, so swipes and selectTabByKey also reach onTabSelected.
            tabLayout.addOnTabSelectedListener(this)

            // Tab text comes from the adapter titles by position. onTabSelected later compares
            // this text with string resources to choose its branch.
            TabLayoutMediator(tabLayout, pager) { tab, position ->
                tab.text = pagerAdapter?.getTitles()?.get(position)
            }.attach()

            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    view.findViewById<ViewPager2>(R.id.view_pager).currentItem = position

                }

            })

            Analytics.setScreen("Dashboard".normalizeScreenName())

            // Apply custom view for each tab
            for (i in 0 until tabLayout.tabCount) {
                tabLayout.getTabAt(i)?.customView = createTabView(i)
            }
        }
    }

    /**
     * Any touch on the pager disables pull-to-refresh, and ACTION_UP re-enables it, so the refresh
     * layout does not react while a finger is on the pager. Returning inputLocked consumes the
     * touch while input is locked.
     */
    private fun handleSwipeTouch(event: MotionEvent): Boolean {
        val swipeContainer = view.findViewById<SwipeRefreshLayout?>(R.id.swipeContainer)
        swipeContainer?.isEnabled = false
        if (event.action == MotionEvent.ACTION_UP) {
            view.findViewById<SwipeRefreshLayout?>(R.id.swipeContainer)?.isEnabled = true
        }
        return inputLocked
    }


    // notifType 1 is the cards tab, 2 the vehicles tab
    private fun updateInAppNotif(fragment: BaseInAppFragment?, notifType: Int, screenName: String) {
        // A null fragment, for example from a failed cast, does nothing. When the notice is due it
        // is shown and the competing control is hidden. Otherwise, once the notice is dismissed,
        // it is removed and the control is restored. Types 0 and 3 only toggle the notice. If
        // neither condition holds, nothing changes.
        if (fragment == null) return
        if (InAppNotifManager.shouldShow(notifType)) {
            fragment.showInAppNotif(R.id.inAppNotifContainer, screenName)
            when (notifType) {
                1 -> setFastagCardVisible(false)
                2 -> updateMapFab(false)
            }
            return
        }
        if (InAppNotifManager.isNotifDismissed()) {
            fragment.removeInAppNotif()
            when (notifType) {
                1 -> setFastagCardVisible(true)
                2 -> updateMapFab(true)
            }
        }
    }

    fun updateInAppNotifForCurrentTab() {
        // The local copy of currentFragment lets each branch smart-cast. Fragment types not listed
        // are left untouched.
        when (val currentFragment = currentFragment) {
            is CardListFragment -> {
                updateInAppNotif(currentFragment, 1, "Cards")
            }

            is VehicleListFragment -> {
                updateInAppNotif(currentFragment, 2, "Vehicles")
            }

            is DashboardFragment -> {
                updateInAppNotif(currentFragment, 0, "Dashboard")
            }

            is ReportsFragment -> {
                updateInAppNotif(currentFragment, 3, "Reports")
            }
        }
    }

    /**
     * Expects currentTab to be set, since the !! throws otherwise. currentFragment is assigned
     * before the visibility updates below because they all read it.
     */
    private fun onTabSelected() {
        Analytics.setScreen(currentTab!!.text)

        currentFragment = pagerAdapter?.getItem(currentTab!!.position)

        trackScreenView()
        updateMapFab(true)
        setFastagCardVisible(isFastagCardReady)
        // The buy button is reset to hidden here and shown again only in the fastag branch.
        setBuyFastagButtonVisible(false)
        updateServiceButtonBar()
        updateSwipeEnabled()
        updateSubscriptionFab()
        // Removing the fragment on every change and adding it back only in the documents branch
        // ties the documents overlay to that tab.
        fragmentManager.beginTransaction().remove(documentsFragment).commit()

        // The branch is chosen by a case-insensitive match of the tab text against string
        // resources, and the first match wins. A tab whose text matches none of them gets only the
        // shared updates above.
        val selectedTab = currentTab!!.text.toString()

        when {
            selectedTab.equals(context.getString(R.string.landing_dash_title), true) -> {
                VehicleManager.getInstance().refreshVehicles()
                updateInAppNotif(currentFragment as? DashboardFragment, 0, "Dashboard")
                // When a badge flag is stored, it is rewritten with the value given and the red
                // dot on the matching tab is shown through showTabAlertDot.
                if (TabBadgeStore.prefs().hasBadge("DASHBOARD_TAB_NAME")) {
                    TabBadgeStore.prefs().setBadge("DASHBOARD_TAB_NAME", 0)
                    showTabAlertDot(context.getString(R.string.landing_dash_title))
                }
            }

            selectedTab.equals(context.getString(R.string.landing_cards_title), true) -> {
                updateInAppNotif(currentFragment as? CardListFragment, 1, "Cards")
                if (TabBadgeStore.prefs().hasBadge("PAYCARD_TAB_NAME")) {
                    TabBadgeStore.prefs().setBadge("PAYCARD_TAB_NAME", 0)
                    showTabAlertDot(context.getString(R.string.landing_cards_title))
                }
            }

            selectedTab.equals(context.getString(R.string.fastag_text), true) -> {
                val fastagFragment = currentFragment as? CardListFragment
                // The fastag tab reuses notice type 1 with its own screen name. The buy button
                // follows the fragment's isFastagTabEnabled, still gated by isBuyButtonTabShowing.
                updateInAppNotif(fastagFragment, 1, "TAB_FASTAG")
                fastagFragment?.let {
                    setBuyFastagButtonVisible(it.isFastagTabEnabled)
                }
            }

            selectedTab.equals(context.getString(R.string.landing_vehicle_title), true) -> {
                updateInAppNotif(currentFragment as? VehicleListFragment, 2, "Vehicles")
                // The vehicle dot also requires that there are no vehicles. createTabView
                // additionally requires that no VahanFragment is present.
                val showAlert = TabBadgeStore.prefs().hasBadge("VEHICLE_TAB_NAME") && !VehicleManager.getInstance().hasVehicles()
                if (showAlert) {
                    TabBadgeStore.prefs().setBadge("VEHICLE_TAB_NAME", 1)
                    showTabAlertDot(context.getString(R.string.landing_vehicle_title))
                }
            }

            selectedTab.equals(context.getString(R.string.landing_vahan_info_title), true) -> {
                if (TabBadgeStore.prefs().hasBadge("VAAHAN_TAB_NAME")) {
                    TabBadgeStore.prefs().setBadge("VAAHAN_TAB_NAME", 1)
                    showTabAlertDot(context.getString(R.string.landing_vahan_info_title))
                }
            }

            selectedTab.equals(context.getString(R.string.reports_title), true) -> {
                updateInAppNotif(currentFragment as? ReportsFragment, 3, "Reports")
                if (TabBadgeStore.prefs().hasBadge("REPORTS_TAB_NAME")) {
                    TabBadgeStore.prefs().setBadge("REPORTS_TAB_NAME", 0)
                    // The title is normalized the same way createTabView normalized it, so
                    // findTabViewByTitle can match it.
                    showTabAlertDot(context.getString(R.string.reports_title).normalizeScreenName())
                }
            }

            selectedTab.equals(context.getString(R.string.documents_title), true) -> {
                // Adds the shared documentsFragment. The remove near the top of this method has
                // already been committed on this selection.
                fragmentManager.beginTransaction().add(R.id.add_document_container, documentsFragment).commit()
                if (TabBadgeStore.prefs().hasBadge("DOCUMENTS_TAB_NAME")) {
                    TabBadgeStore.prefs().setBadge("DOCUMENTS_TAB_NAME", 1)
                    showTabAlertDot(context.getString(R.string.documents_title))
                }
            }

            selectedTab.equals(context.getString(R.string.landing_maintenance_title), true) -> {
                if (TabBadgeStore.prefs().hasBadge("MAINTENANCE_TAB_NAME")) {
                    TabBadgeStore.prefs().setBadge("MAINTENANCE_TAB_NAME", 1)
                    showTabAlertDot(context.getString(R.string.landing_maintenance_title))
                }
            }

            selectedTab.equals(context.getString(R.string.passbook_alerts), true) -> {
                if (TabBadgeStore.prefs().hasBadge("ALERTS_AND_SUBSCRIPTION_TAB_NAME")) {
                    TabBadgeStore.prefs().setBadge("ALERTS_AND_SUBSCRIPTION_TAB_NAME", 2)
                    showTabAlertDot(context.getString(R.string.passbook_alerts))
                }
            }
        }
    }

    /**
     * currentTab is replaced only after sendScreenTimeEvent, which reads it for the screen name.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Screen time is reported for the previously selected tab
        sendScreenTimeEvent()
        currentTab = tab
        onTabSelected()
    }


    /**
     * The schedule link is always wired. The add-record button is shown and wired only when
     * maintenance permissions are writable, and null permissions count as not writable.
     */
    private fun setupServiceButtons() {
        val textViewViewReminder = view.findViewById<LocoBrandColorTextView>(R.id.tv_cancel)
        textViewViewReminder?.setText(R.string.service_schedule)
        textViewViewReminder?.setOnClickListener { onServiceScheduleClick(textViewViewReminder) }
        textViewViewReminder?.setAllCaps(false)

        if (PermissionChecker.getMaintenancePermissions()?.isWritable() == true) {
            val textViewAddServiceRecord = view.findViewById<LocoButton>(R.id.tv_confirm)
            if (textViewAddServiceRecord != null) {
                textViewAddServiceRecord.show()
                textViewAddServiceRecord.setOnClickListener { onAddServiceRecordClick(textViewAddServiceRecord) }
                textViewAddServiceRecord.setText(R.string.add_service)
                textViewAddServiceRecord.setAllCaps(false)

            }
        } else {
            val textViewAddServiceRecord = view.findViewById<LocoButton>(R.id.tv_confirm)
            textViewAddServiceRecord.hide()
        }


    }

    /**
     * Both screens receive category and entry_source in a Bundle. Adding a record also passes
     * KEY_ACTION.
     */
    private fun onServiceScheduleClick(textView: LocoBrandColorTextView) {
        activityNavigator.openServiceScheduleScreen(textView.context, Bundle().apply {
            putString("category", textView.context.getString(R.string.service_schedule))
            putString("entry_source", "SOURCE_DASHBOARD_SERVICE_RECORD_LIST")
        })
    }

    private fun onAddServiceRecordClick(button: LocoButton) {
        activityNavigator.openServiceRecordScreen(button.context, Bundle().apply {
            putString("category", button.context.getString(R.string.new_service_record))
            putString("entry_source", "SOURCE_DASHBOARD_SERVICE_RECORD_LIST")
            putString("KEY_ACTION", "ACTION_ADD_RECORD")
        })
    }

    /**
     * The service button bar is visible only while the maintenance fragment is current.
     */
    private fun updateServiceButtonBar() {
        val cvServiceDetail: CardView = view.findViewById(R.id.service_button_bar_cv)
        cvServiceDetail.setVisible(isMaintenanceTabShowing)

    }

    /**
     * No thread mode is given, so greenrobot delivers this on the posting thread, unlike the MAIN
     * handlers below.
     */
    @Subscribe
    fun onChartLegendClicked(pieChartClickEvent: PieChartClickEvent) {
        // Switches to the vehicle tab by key, then filters that fragment by the clicked vehicle
        // id.
        selectTabByKey("vehicle")
        pagerAdapter?.vehicleFragment?.filterByVehicle(pieChartClickEvent.vehicleId)
        NavEventLogger.logEvent(
                AnalyticsEvents.pieChartEvent,
                "Dashboard",
                AnalyticsParams().addParam(AnalyticsEvents.pieChartKey, pieChartClickEvent.getMessage())

        )

    }

    /**
     * Builds each tab's title and red dot from the fragment type at that position. The dot starts
     * hidden and shows only when the matching badge flag is stored. An unlisted type or a missing
     * fragment leaves the title empty, and the card list title comes from the adapter titles.
     */
    fun createTabView(position: Int): View {
        val inflater = LayoutInflater.from(context)
        val tabView = inflater.inflate(R.layout.tab_custom_layout, null)
        val title = tabView.findViewById<TextView>(R.id.item_title)
        val alertDot = tabView.findViewById<ImageView>(R.id.view_alert_red_circle)

        alertDot.hide()

        val fragment = pagerAdapter?.fragments?.get(position)
        when (fragment) {
            is DashboardFragment -> {
                title.text = context.getString(R.string.landing_dash_title)
                if (TabBadgeStore.prefs().hasBadge("DASHBOARD_TAB_NAME")) alertDot.show()
            }

            is CardListFragment -> {
                title.text = pagerAdapter?.getTitles()?.get(position)
                if (TabBadgeStore.prefs().hasBadge("PAYCARD_TAB_NAME")) alertDot.show()
            }

            is VehicleListFragment -> {
                title.text = context.getString(R.string.landing_vehicle_title)
                // The vehicle dot stays hidden whenever any VahanFragment is in the adapter.
                val isVahanPresent = pagerAdapter?.fragments?.values?.any { it is VahanFragment } ?: false
                if (TabBadgeStore.prefs().hasBadge("VEHICLE_TAB_NAME") && !VehicleManager.getInstance().hasVehicles() && !isVahanPresent) alertDot.show()
            }

            is ReportsFragment -> {
                title.text = context.getString(R.string.reports_title).normalizeScreenName()
                if (TabBadgeStore.prefs().hasBadge("REPORTS_TAB_NAME")) alertDot.show()
            }

            is VahanFragment -> {
                title.text = context.getString(R.string.landing_vahan_info_title)
                if (TabBadgeStore.prefs().hasBadge("VAAHAN_TAB_NAME")) alertDot.show()
            }

            is DocumentsListFragment -> {
                title.text = context.getString(R.string.documents_title)
                if (TabBadgeStore.prefs().hasBadge("DOCUMENTS_TAB_NAME")) alertDot.show()
            }

            is MaintenanceFragment -> {
                title.text = context.getString(R.string.landing_maintenance_title)
                if (TabBadgeStore.prefs().hasBadge("MAINTENANCE_TAB_NAME")) alertDot.show()
            }

            is AlertsFragment -> {
                title.text = context.getString(R.string.passbook_alerts)
                if (TabBadgeStore.prefs().hasBadge("ALERTS_AND_SUBSCRIPTION_TAB_NAME")) alertDot.show()
            }
        }

        return tabView
    }


    /**
     * Refreshes only while the documents list is the current fragment.
     */
    fun refreshDocumentsFragment() {
        if (currentFragment is DocumentsListFragment) {
            documentsFragment.refreshDocuments()
        }
    }

    /**
     * The Vahan tab stays selected only if its data has loaded. The documents tab refreshes and
     * then returns to the first tab, and any other tab returns to the first tab. Without a pager,
     * nothing happens.
     */
    fun refreshCurrentTab() {
        val pager = view.findViewById<ViewPager2>(R.id.view_pager)
        if (pager != null) {
            if (isVahanTabShowing) {
                if ((currentFragment as? VahanFragment)?.isDataLoaded() == false) {
                    selectFirstTab()
                }
            } else if (isDocumentsTabShowing) {
                refreshDocumentsFragment()
                selectFirstTab()
            } else selectFirstTab()
        }
    }

    /**
     * currentFragment is set before select so the listeners see page 0. currentTab is set
     * explicitly because selecting an already selected tab goes to onTabReselected, which does
     * nothing.
     */
    private fun selectFirstTab() {
        val tabLayout = view.findViewById<LocoTabLayout>(R.id.tab_layout)
        val firstTab = tabLayout.getTabAt(0)
        firstTab?.let {
            currentFragment = pagerAdapter?.getItem(0)
            firstTab.select()
            currentTab = it
        }
    }

    /**
     * Re-enabling first means that leaving the Vahan or reports tab restores swipe refresh.
     */
    private fun updateSwipeEnabled() {
        view.findViewById<SwipeRefreshLayout?>(R.id.swipeContainer)?.isEnabled = true
        if (isVahanTabShowing||isReportsTabShowing)
            view.findViewById<SwipeRefreshLayout?>(R.id.swipeContainer)?.isEnabled = false


    }


    /**
     * Walks the tab strip, the TabLayout's first child, and compares each custom view's item_title
     * case-insensitively. It returns the first match, or null if none matches.
     */
    private fun findTabViewByTitle(tabLayout: TabLayout?, title: String): View? {
        val tabStrip = tabLayout?.getChildAt(0) as ViewGroup
        for (tabView in tabStrip.children) {
            val tabTitle = tabView.findViewById<View>(R.id.item_title) as? TextView
            if (tabTitle?.text.toString().equals(title, ignoreCase = true)) return tabView
        }
        return null
    }

    /**
     * A missing tab or dot view is skipped silently.
     */
    private fun showTabAlertDot(title: String) {
        findTabViewByTitle(view.findViewById<LocoTabLayout>(R.id.tab_layout), title)?.findViewById<View>(R.id.view_alert_red_circle)?.showBadge()
    }

    /**
     * An unknown key or a missing adapter falls back to position 0. The pager scrolls smoothly,
     * and the resulting tab change then runs onTabSelected.
     */
    fun selectTabByKey(key: String) {
        val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
        val position = pagerAdapter?.tabPositions?.get(key) ?: 0
        viewPager.setCurrentItem(position, true)

    }

    /**
     * Same AND pattern as the buy button: the card shows only while isFastagCardReady holds.
     */
    private fun setFastagCardVisible(visible: Boolean) {
        view.findViewById<CardView>(R.id.cv_request_fastag).setVisible(visible && isFastagCardReady)
    }

    fun sendScreenTimeEvent() {
        // Before any tab is selected, the dashboard title is used as the screen name.
        val screenName = if (currentTab?.text == null) {
            context.getString(R.string.landing_dash_title)
        } else {
            currentTab?.text.toString()
        }
        if (TextUtils.isEmpty(screenName)) return

        var sessionId = SessionTracker.getSessionId()
        var event = AnalyticsEvents.dashboardEvent
        var analyticsParams = AnalyticsParams()
        var key: String? = null
        var isSessionScreenValid: Boolean = false
        // Each known screen sets its event, notice type and session label. An unknown name keeps
        // the dashboard event with no key. Only the dashboard branch sets the screen key, and only
        // the reports branch adds the reports parameter.
        when {
            screenName.equals(context.getString(R.string.landing_dash_title), true) -> {
                isSessionScreenValid = InAppNotifManager.shouldShow(0)
                event = AnalyticsEvents.dashboardEvent
                key = pagerAdapter?.dashboardFragment?.screenKey
                sessionId = "Dashboard"
            }

            screenName.equals(context.getString(R.string.landing_cards_title), true) -> {
                isSessionScreenValid = InAppNotifManager.shouldShow(1)
                event = AnalyticsEvents.cardsEvent
                sessionId = "Cards"
            }

            screenName.equals(context.getString(R.string.landing_vahan_info_title), true) -> {
                isSessionScreenValid = InAppNotifManager.shouldShow(9)
                event = AnalyticsEvents.vahanEvent
                sessionId = "Vahan"
            }

            screenName.equals(context.getString(R.string.landing_vehicle_title), true) -> {
                isSessionScreenValid = InAppNotifManager.shouldShow(2)
                event = AnalyticsEvents.vehiclesEvent
                sessionId = "Vehicles"
            }

            screenName.equals(context.getString(R.string.reports_title), true) -> {
                isSessionScreenValid = InAppNotifManager.shouldShow(3)
                event = AnalyticsEvents.reportsEvent
                analyticsParams.addParam(AnalyticsEvents.reportsKey, pagerAdapter?.reportsScreenName)
                sessionId = "Reports"
            }

            screenName.equals(context.getString(R.string.documents_title), true) -> {
                isSessionScreenValid = InAppNotifManager.shouldShow(10)
                event = AnalyticsEvents.documentsEvent
                sessionId = "Documents"
            }

        }
        // For example, a start of 10,000 and a current time of 14,500 give a duration of 4,500 ms,
        // sent under the session id SessionTracker holds at this point.
        val duration = System.currentTimeMillis() - screenStartTime
        EventTracker.trackEvent(event, SessionTracker.getSessionId(), analyticsParams.addDuration(AnalyticsEvents.durationKey, duration).addParam(AnalyticsEvents.screenKey, key))

        // A notice view is logged only if the screen's notice type was due and the current notice
        // has a max-visibility value.
        if (isSessionScreenValid) {
            InAppNotifManager.getCurrentNotif()?.let {
                it.getMaxTimesScreenVisiblity()?.let { maxTimesScreenVisiblity ->
                    InAppNotifEvents.logInAppNotifViewEvent(System.currentTimeMillis() - screenStartTime, maxTimesScreenVisiblity, it.getCampaignName(), sessionId)
                }
            }
        }

        // The session screen is updated after the event is sent, and the start time is reset so
        // the next tab is measured from here.
        SessionTracker.setSessionScreen(sessionId)
        screenStartTime = System.currentTimeMillis()
    }

    fun trackScreenView() {
        // Fragments that are not a BaseInAppFragment fall back to "Dashboard".
        val screen = (currentFragment as? BaseInAppFragment)?.getScreenName() ?: "Dashboard"
        ScreenTracker.logScreen(screen)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDataEvent(refreshDataEvent: RefreshDataEvent) {
        // Either performance-card outcome stops the spinner.
        when (refreshDataEvent.getMessage()) {
            "dashboard_performance_card_received", "dashboard_performance_card_rdeclined" -> {
                view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false

            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBuyFastagButtonEvent(showHideBuyButtonEvent: ShowHideBuyButtonEvent) {
        when (showHideBuyButtonEvent.getMessage()) {
            "show_buy_button" -> setBuyFastagButtonVisible(true)

            "hide_buy_button" -> setBuyFastagButtonVisible(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowFabEvent(showHideFabEvent: ShowHideFabEvent) {
        when (showHideFabEvent.getMessage()) {
            "show_fab_icon" -> setFastagCardVisible(true)

            "hide_fab_icon" -> setFastagCardVisible(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwipeRefreshEvents(messageEvent: MessageEvent) {
        // Both app-data outcomes stop the spinner, and failure also toasts the payload string.
        when (messageEvent.getMessage()) {
            "app_data_received_success" -> {
                view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
            }

            "app_data_received_failure" -> {
                view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
                ToastUtils.showToast(messageEvent.`object` as String?)
            }

            "open_fastag_cards_screen" -> {
                // Jumps to the fastag tab and applies card filter 10 to currentFragment. The
                // status dialog is then handled even when there is no adapter.
                pagerAdapter?.let {
                    view.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(it.fastagTabPosition, true)
                    (currentFragment as? CardListFragment)?.selectCardFilter(10)
                }

                handleFastagStatus(messageEvent)


            }

            "open_fastag_list" -> {
                pagerAdapter?.let {
                    view.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(it.fastagTabPosition, true)
                }
            }
            "OPEN_REMINDER_LIST_SCREEN" -> {
                // For example, a Uri with path /reminders/42 and status=upcoming gives id "42" and
                // opens the dialog for 42. Any other status opens the details screen. The tab
                // switch happens even without an id, and toInt requires the last segment to be a
                // decimal integer.
                val uri: Uri? = messageEvent.`object` as? Uri
                val serviceReminderId: String? = uri?.encodedPath?.split("/")?.last()
                val status: String? = uri?.getQueryParameter("status")
                selectTabByKey("maintenance")
                if (serviceReminderId != null) {
                    if (status == "upcoming") {
                        showServiceReminderDialog(serviceReminderId.toInt())
                    } else {
                        openServiceReminderDetails(serviceReminderId.toInt())
                    }

                }
            }
        }
    }


    /**
     * Shows the reminder detail dialog for the id on the holder's fragmentManager.
     */
    private fun showServiceReminderDialog(reminderId: Int) {
        DialogReminderDetail.newInstanceById(reminderId).show(
                fragmentManager,
                "SERVICE_REMINDER_DIALOG")
    }

    /**
     * Opens the service record screen in reminder-details mode with the reminder id in the Bundle.
     */
    private fun openServiceReminderDetails(reminderId: Int) {
        activityNavigator.openServiceRecordScreen(context, Bundle().apply {
            putString("category", context.getString(R.string.service_record))
            putString("entry_source", "SOURCE_DASHBOARD_SERVICE_REMINDER_ITEM")
            putString("KEY_ACTION", "ACTION_SERVICE_REMINDER_DETAILS")
            putInt("key_service_reminder_id", reminderId)
        })
    }

}
