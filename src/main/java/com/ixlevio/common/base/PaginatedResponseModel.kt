package com.ixlevio.common.base

/** One page of a list; [hasMore] tells whether another page follows. */
class PaginatedResponseModel<T>(val data: List<T>?, val hasMore: Boolean? = null)
