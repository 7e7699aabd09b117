/*
 * Declares GridCardsFragment and GridCardsViewModel, both empty classes without members.
 */
package com.ixlevio.home.cards.grid

class GridCardsFragment
class GridCardsViewModel
