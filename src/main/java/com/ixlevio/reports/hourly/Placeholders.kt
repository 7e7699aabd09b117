/*
 * Declares an empty class with no members or behaviour.
 */
package com.ixlevio.reports.hourly

class HourlyReportRequestResponse
