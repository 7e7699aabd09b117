/*
 * Declares an empty class with no members or behaviour.
 */
package com.ixlevio.requestform.model

class SupportRequestBody
