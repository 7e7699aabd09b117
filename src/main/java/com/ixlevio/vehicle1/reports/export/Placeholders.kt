/*
 * Declares ReportExportFragment as an empty class with no members or behaviour.
 */
package com.ixlevio.vehicle1.reports.export

class ReportExportFragment
