/*
 * FeatureGatingResponse is a plain map, so it saves straight into FeatureFlags; InAppNotifResponse
 * is empty.
 */
package com.ixlevio.landing.dashboard.model

/** Each feature gate by key, on or off. */
class FeatureGatingResponse : HashMap<String, Boolean>()
class InAppNotifResponse
