/*
 * Declares RouteDetailFragment as an empty class with no members or behaviour.
 */
package com.ixlevio.core.routes.fragments

class RouteDetailFragment
