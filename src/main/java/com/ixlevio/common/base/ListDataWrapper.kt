/*
 * Pairs a list with a nullable isInitialLoad flag; null leaves the flag unset.
 */
package com.ixlevio.common.base

class ListDataWrapper<T>(val isInitialLoad: Boolean?, val list: List<T>)
