/*
 * Declares ETAResponse as an empty class with no fields or methods.
 */
package com.ixlevio.vehicle1.eta.model

class ETAResponse
