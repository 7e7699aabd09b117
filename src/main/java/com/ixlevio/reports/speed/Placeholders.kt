/*
 * Declares an empty class with no members or behaviour.
 */
package com.ixlevio.reports.speed

class SpeedReportRequestResponse
