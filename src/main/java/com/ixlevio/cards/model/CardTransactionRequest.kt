/*
 * Holds an amount and a note for a card transaction; data class equality compares both fields.
 */
package com.ixlevio.cards.model

data class CardTransactionRequest(val amount: Double, val note: String)
