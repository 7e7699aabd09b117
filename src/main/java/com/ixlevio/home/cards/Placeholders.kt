/*
 * Declares HomeCardsController, an empty class with no members or supertype.
 */
package com.ixlevio.home.cards

class HomeCardsController
