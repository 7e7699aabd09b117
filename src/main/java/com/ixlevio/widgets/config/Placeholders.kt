/*
 * Declares WidgetConfigActivity as an empty class that extends nothing and has no members.
 */
package com.ixlevio.widgets.config

class WidgetConfigActivity
