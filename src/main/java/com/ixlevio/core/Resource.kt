/*
 * Holds a result as a nullable payload and a nullable error, both mutable, with a toString for
 * logging.
 */
package com.ixlevio.core

class Resource<T>(var data: T? = null, var error: Throwable? = null) {
    override fun toString() = "Resource(data=$data, error=$error)"
}
