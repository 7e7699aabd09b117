/*
 * Declares an empty generic class with no state; BaseAlertsAdapter names it in its pagination
 * pair.
 */
package com.ixlevio.common.base

class PagingState<T>
