/*
 * Carries a request code together with the result Intent, which may be null.
 */
package com.ixlevio.common.base

import android.content.Intent

class ActivityResultWrapper(val requestCode: Int, val intent: Intent?)
