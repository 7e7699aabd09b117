/*
 * Declares ShareLocationResponse as an empty class with no fields or methods.
 */
package com.ixlevio.vehicle1.sharelocation.model

class ShareLocationResponse
