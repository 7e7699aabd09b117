/*
 * Keeps the user's permissions and navigation tab flags, fetched from the API service; refresh
 * starts both requests, and each successful response replaces its value. Kotlin initializes the
 * object on first access, so the first fetch starts then, and the getters return null until the
 * responses arrive. The tab flags are LiveData so screens can observe them.
 */
package com.ixlevio.auth.permission

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixlevio.accesscontrol.model.ModulePermission
import com.ixlevio.accesscontrol.model.NavigationTabsPermissionsModel
import com.ixlevio.accesscontrol.model.PermissionsModel
import com.ixlevio.core.di.app.AppInjector
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Vehicle permission bits, as carried by a vehicle's permissions value. */
enum class PermissionType(val mask: Long) {
    /**
     * Mask 2 tests bit 1 of a vehicle's permission value.
     */
    UPDATE_PERMISSION(2),
}

/** Holds the user's permissions from the backend; fetched on first use and by [refresh]. */
object PermissionChecker {
    private var permissions: PermissionsModel? = null
    private val navigationTabsPermissions = MutableLiveData<NavigationTabsPermissionsModel?>()

    init {
        refresh()
    }

    fun refresh() {
        val api = AppInjector.getInstance().getComponent().apiService()
        // Two independent asynchronous calls; they may complete in either order.
        api.getPermissions().enqueue(callback { permissions = it })
        api.getNavigationTabsPermissions().enqueue(callback { navigationTabsPermissions.value = it })
    }

    /**
     * Example: permissions 6 (binary 110) with mask 2 gives 2, so true; 5 (binary 101) gives 0, so
     * false.
     */
    fun hasPermission(type: PermissionType, permissions: Long): Boolean = permissions and type.mask != 0L

    fun getMaintenancePermissions(): ModulePermission? = permissions?.maintenance

    fun getNavigationTabsPermissions(): LiveData<NavigationTabsPermissionsModel?> = navigationTabsPermissions

    fun isSubscriptionEnabled(): Boolean? = navigationTabsPermissions.value?.subscription

    private fun <T> callback(onBody: (T?) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // A successful response with a null body stores null and clears the old value;
            // unsuccessful responses and failures leave it unchanged.
            if (response.isSuccessful) onBody(response.body())
        }

        override fun onFailure(call: Call<T>, t: Throwable) {}
    }
}
