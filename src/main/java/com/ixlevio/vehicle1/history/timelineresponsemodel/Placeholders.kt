/*
 * Declares TimeLineResponse as an empty class with no fields or methods.
 */
package com.ixlevio.vehicle1.history.timelineresponsemodel

class TimeLineResponse
