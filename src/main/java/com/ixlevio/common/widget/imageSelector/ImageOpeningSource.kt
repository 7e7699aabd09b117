package com.ixlevio.common.widget.imageSelector

/** Order = the selector_opening_source values in attrs. */
enum class ImageOpeningSource { CAMERAONLY, GALERYONLY, CAMERAGALLERY, CAMERAFILE }
