/*
 * Declares FuelPriceModel, the empty class FuelWidgetApiService lists per city.
 */
package com.ixlevio.fuel.widget.model

class FuelPriceModel
