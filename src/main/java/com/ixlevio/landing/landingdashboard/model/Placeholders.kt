/*
 * Declares ContactInfo, DashboardBanner and ThirdPartyLinksResponse, all empty classes.
 */
package com.ixlevio.landing.landingdashboard.model

class ContactInfo
class DashboardBanner
class ThirdPartyLinksResponse
