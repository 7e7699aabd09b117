/*
 * Checks AlertSubscriptionRepository against the backend through the ApiService from AppInjector:
 * listing, creating and deleting subscriptions, and the failure result for an unknown id. The test
 * registers itself on EventBus, so list results arrive through onList. Create and delete return
 * LiveData, which await observes until a value is set.
 */
package com.ixlevio.network

import com.ixlevio.alerts.repository.AlertSubscriptionRepository
import com.ixlevio.alertsAndSubscriptions.model.AlertSubscriptions
import com.ixlevio.alertsAndSubscriptions.model.Subscription
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionListDataRequestModel
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionListEvents
import com.ixlevio.common.base.ListDataWrapper
import com.ixlevio.core.Resource
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.idleUntil
import com.ixlevio.startBackend
import com.ixlevio.stubs.FleetBackend
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's repository reaches the stub backend through the DI-provided ApiService. */
@RunWith(RobolectricTestRunner::class)
class BackendRoundTripTest {
    private lateinit var backend: FleetBackend
    private lateinit var repo: AlertSubscriptionRepository
    private var page: List<Subscription>? = null
    private var total = -1

    /**
     * Keeps the list from the event's ListDataWrapper. Any other payload sets page to null, so
     * list keeps waiting.
     */
    @Subscribe fun onList(event: SubscriptionListEvents) {
        @Suppress("UNCHECKED_CAST")
        page = (event.`object` as? ListDataWrapper<Subscription>)?.list
    }

    @Before fun setUp() {
        backend = startBackend()
        repo = AlertSubscriptionRepository(AppInjector.getInstance().getComponent().apiService())
        EventBus.getDefault().register(this)
    }

    @After fun tearDown() {
        EventBus.getDefault().unregister(this)
        backend.close()
    }

    /**
     * Clears page first so an earlier result cannot end the wait. It asks for 50 items from offset
     * 0, and the last callback stores the reported total.
     */
    private fun list(): List<Subscription> {
        page = null
        repo.fetchSubscriptionList(SubscriptionListDataRequestModel(0, 50), true, {}, { total = it })
        idleUntil { page != null }
        return page!!
    }

    /**
     * Returns the first Resource emitted. The observer is never removed.
     */
    private fun <T> await(resource: androidx.lifecycle.LiveData<Resource<T>>): Resource<T> {
        var result: Resource<T>? = null
        resource.observeForever { result = it }
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun createListDeleteRoundTrip() {
        val before = list()
        assertEquals(before.size, total)
        val created = await(repo.createOrUpdateSubscription(
            AlertSubscriptions("overspeed", null, arrayListOf(), hashMapOf("speed_limit" to 80), arrayListOf())))
        assertNull(created.error)
        val after = list()
        assertEquals(before.size + 1, after.size)
        // The created subscription is the one whose id was absent from the earlier list.
        val newOne = after.first { s -> before.none { it.subscriptionId == s.subscriptionId } }

        assertNull(await(repo.deleteSubscription(newOne.subscriptionId!!)).error)
        // After the delete, the ids match the original list in the same order.
        assertEquals(before.map { it.subscriptionId }, list().map { it.subscriptionId })
    }

    @Test
    fun unknownIdReachesTheFailurePath() {
        // No subscription has id 987654, so the Resource carries an error message and no data.
        val result = await(repo.deleteSubscription(987654L))
        assertNull(result.data)
        assertNotNull(result.error?.message)
    }
}
