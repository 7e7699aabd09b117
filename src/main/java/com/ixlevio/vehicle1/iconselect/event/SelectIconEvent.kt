/*
 * Bus event with a message and an untyped payload; the backticks allow the keyword object as a
 * name.
 */
package com.ixlevio.vehicle1.iconselect.event

class SelectIconEvent(val message: String?, val `object`: Any?)
