package com.ixlevio.assetlocator

class AssetLocatorFragment
