/*
 * Reads the installed app's version code through PackageManager, using LocoApplication as the
 * context.
 */
package com.ixlevio.core.device

import androidx.core.content.pm.PackageInfoCompat
import com.ixlevio.common.application.LocoApplication

object DeviceUtils {
    fun appVersionCode(): Int {
        val app = LocoApplication.getInstance()
        // getLongVersionCode returns a Long, and toInt keeps only its low 32 bits.
        return PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0)).toInt()
    }
}
