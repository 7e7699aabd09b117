/*
 * Declares three empty classes that hold no state or behaviour.
 */
package com.ixlevio.cards.model

class CardDetailResponse
class CardPassbook
class MobileNumberChangeRequest
