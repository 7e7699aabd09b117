/*
 * Declares Company and DutyResponse as empty classes with no fields.
 */
package com.ixlevio.vehicle1.duty.model

class Company
class DutyResponse
