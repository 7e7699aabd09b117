/*
 * Declares two empty classes that hold no state or behaviour.
 */
package com.ixlevio.cards.service

class CardDefaultResponse
class ChangeVehicleRequest
