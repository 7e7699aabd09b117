/*
 * Declares CardListFragmentViewModel, an empty class with no members or supertype.
 */
package com.ixlevio.landing.cardfragment.viewModels

class CardListFragmentViewModel
