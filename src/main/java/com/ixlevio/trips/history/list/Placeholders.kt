/*
 * Declares TripHistoryListFragment as an empty class with no members or behaviour.
 */
package com.ixlevio.trips.history.list

class TripHistoryListFragment
