/*
 * Declares three empty classes, HistoryData among them, each without fields or methods.
 */
package com.ixlevio.vehicle1.history

class GetCoordinateAddress
class HistoryData
class PolylineList
