/*
 * A generic immutable pair of a start value and an end value, used for date ranges.
 */
package com.ixlevio.core.model

data class DateRangePair<A, B>(val first: A, val second: B)
