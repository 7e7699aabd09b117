/*
 * Declares CreateTicketFragment as an empty class with no members or behaviour.
 */
package com.ixlevio.tickets.create

class CreateTicketFragment
