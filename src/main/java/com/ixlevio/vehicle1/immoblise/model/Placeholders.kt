/*
 * Declares MobilizerResponse as an empty class with no fields or methods.
 */
package com.ixlevio.vehicle1.immoblise.model

class MobilizerResponse
