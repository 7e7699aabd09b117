/*
 * Permission holders; every field is nullable and defaults to null.
 */
package com.ixlevio.accesscontrol.model

class NavigationTabsPermissionsModel(val maintenance: Boolean? = null, val subscription: Boolean? = null)
class PermissionsModel(val maintenance: ModulePermission? = null)
