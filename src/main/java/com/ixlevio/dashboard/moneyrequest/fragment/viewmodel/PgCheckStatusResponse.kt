/*
 * Holds a request id, a status and a notification flag, each null when absent.
 */
package com.ixlevio.dashboard.moneyrequest.fragment.viewmodel

class PgCheckStatusResponse(
    val request_id: String? = null,
    val status: String? = null,
    val from_notification: Boolean? = null
)
