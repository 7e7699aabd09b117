/*
 * Keeps the full task list in a process-wide singleton. The list is loaded lazily in pages and
 * shared by the schedule screens for picking tasks and naming them.
 */
package com.ixlevio.maintenanceReminders.repository

import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.data.network.api.ApiService
import com.ixlevio.maintenanceReminders.models.ServiceTask
import javax.inject.Inject
import retrofit2.Call
import retrofit2.await

/** The service tasks, fetched from the server on first use and kept for the app's life. */
class ServiceTaskRepository private constructor() {
    @Inject
    lateinit var apiService: ApiService

    private var tasks: List<ServiceTask>? = null

    init {
        // Injection runs at construction, so apiService is ready before any call.
        AppInjector.getInstance().getComponent().injectServiceTaskRepository(this)
    }

    /** Null when the load fails; it is retried on the next call. */
    suspend fun getTasks(): List<ServiceTask>? = tasks ?: runCatching { loadTasks() }.getOrNull()?.also { tasks = it }

    /** Null for an unknown id or a failed load. */
    suspend fun getTaskName(taskId: Int): String? = getTasks()?.firstOrNull { it.id == taskId }?.name

    private suspend fun loadTasks(): List<ServiceTask> {
        val all = ArrayList<ServiceTask>()
        // Requests offset ranges of 100 until a short page arrives. With 230 tasks it asks for
        // 0-100, 100-200 and 200-300, and the 30 returned end the loop; with exactly 200, the
        // third request returns nothing and ends it. A failed page throws and discards the partial
        // list.
        do {
            val call: Call<List<ServiceTask>> = apiService.getServiceTasks(all.size, all.size + PAGE_SIZE)
            val page = call.await()
            all += page
        } while (page.size == PAGE_SIZE)
        return all
    }

    companion object {
        private const val PAGE_SIZE = 100
        private val singleton by lazy { ServiceTaskRepository() }

        @JvmStatic
        fun getInstance() = singleton
    }
}
