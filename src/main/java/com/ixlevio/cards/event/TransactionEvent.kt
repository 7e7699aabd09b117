/*
 * Pairs a text message with the card transaction request it concerns; both are fixed at
 * construction.
 */
package com.ixlevio.cards.event

import com.ixlevio.cards.model.CardTransactionRequest

class TransactionEvent(val message: String, val request: CardTransactionRequest)
