/*
 * Declares empty classes with no members or behaviour.
 */
package com.ixlevio.reports.obd_fuel.model

class OBDFuelSensorCardResponse
class OBDReportResponse
