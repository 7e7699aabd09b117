/*
 * Declares DrivingLicenseWebActivity as an empty class that extends nothing and has no members.
 */
package com.ixlevio.webview.drivinglicense

class DrivingLicenseWebActivity
