/*
 * Declares empty classes with no members or behaviour.
 */
package com.ixlevio.reports.input

class InputReportFragmentController
class InputRequestResponse
