/*
 * Declares SensorInformationViewModel as an empty class with no state or behaviour.
 */
package com.ixlevio.sensor.viewmodels

class SensorInformationViewModel
