/*
 * Declares InitialDataModel, an empty class with no members or supertype.
 */
package com.ixlevio.initlializer.model

class InitialDataModel
