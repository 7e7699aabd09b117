/*
 * Declares empty classes with no members or behaviour.
 */
package com.ixlevio.reportIssue.models

class ExistingIssuesModel
class SelectIssuesModel
