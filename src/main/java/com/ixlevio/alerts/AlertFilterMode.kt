/*
 * Enumerates three filter modes; the enum itself carries no data or behavior.
 */
package com.ixlevio.alerts

enum class AlertFilterMode { NONE, UPDATE, RESET }
