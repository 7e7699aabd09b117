/*
 * Declares FuelWidgetView, an empty class with no members.
 */
package com.ixlevio.fuel.widget

class FuelWidgetView
