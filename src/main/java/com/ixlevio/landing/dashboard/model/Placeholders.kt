package com.ixlevio.landing.dashboard.model

class FeatureGatingResponse
class InAppNotifResponse
