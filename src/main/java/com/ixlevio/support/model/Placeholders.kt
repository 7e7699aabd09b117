/*
 * Declares SupportRequestModel as an empty class with no fields or methods.
 */
package com.ixlevio.support.model

class SupportRequestModel
