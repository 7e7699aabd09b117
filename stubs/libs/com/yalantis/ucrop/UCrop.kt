// Stand-in for the UCrop library (com.yalantis:ucrop), written from the app's calls: there is no crop
// screen; UCropActivity copies the picture unchanged to the output and returns it like UCrop does.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class UCrop private constructor(private val source: Uri, private val destination: Uri) {
    /**
     * The options are ignored here, while UCrop copies them into the crop screen's intent.
     */
    fun withOptions(options: Options) = this

    fun start(activity: Activity) {
        activity.startActivityForResult(
            Intent(activity, UCropActivity::class.java).putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination),
            REQUEST_CROP
        )
    }

    /** Appearance settings of the crop screen, which the stand-in does not have. */
    class Options {
        fun setHideBottomControls(hide: Boolean) {}
        fun setFreeStyleCropEnabled(enabled: Boolean) {}
        fun setActiveControlsWidgetColor(color: Int) {}
        fun setToolbarColor(color: Int) {}
        fun setStatusBarColor(color: Int) {}
        fun setToolbarWidgetColor(color: Int) {}
    }

    companion object {
        /**
         * UCrop itself uses 69 as this request code and 96 as RESULT_ERROR.
         */
        const val REQUEST_CROP = 7001
        const val RESULT_ERROR = Activity.RESULT_FIRST_USER
        const val EXTRA_INPUT_URI = "crop_input"
        const val EXTRA_OUTPUT_URI = "crop_output"
        const val EXTRA_ERROR = "crop_error"

        @JvmStatic
        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        @JvmStatic
        fun getError(intent: Intent): Throwable? = intent.getSerializableExtra(EXTRA_ERROR) as Throwable?
    }
}

class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val output: Uri? = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)
        try {
            contentResolver.openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)!!)!!.use { input ->
                contentResolver.openOutputStream(output!!)!!.use { input.copyTo(it) }
            }
            // UCrop's result also carries the crop's aspect ratio, size and offset; here only the
            // output URI is returned.
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }
}

class UCropFragment {
    class UCropResult(@JvmField val mResultCode: Int, @JvmField val mResultData: Intent)
}

interface UCropFragmentCallback {
    fun loadingProgress(show: Boolean)
    fun onCropFinish(result: UCropFragment.UCropResult?)
}
