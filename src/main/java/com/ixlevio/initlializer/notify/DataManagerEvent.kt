/*
 * An event that pairs a message string with an optional payload of any type.
 */
package com.ixlevio.initlializer.notify

class DataManagerEvent(val message: String, val `object`: Any?)
