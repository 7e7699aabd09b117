/*
 * Declares DeliveryAddressRequest, a class with no members or state.
 */
package com.ixlevio.address.model

class DeliveryAddressRequest
