/*
 * Declares LocationFragmentViewModel as an empty class with no members or behaviour.
 */
package com.ixlevio.vehicle1.location.fragment

class LocationFragmentViewModel
