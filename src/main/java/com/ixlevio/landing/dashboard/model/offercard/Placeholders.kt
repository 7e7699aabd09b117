/*
 * Declares MarketCardResponse, an empty class with no members or supertype.
 */
package com.ixlevio.landing.dashboard.model.offercard

class MarketCardResponse
