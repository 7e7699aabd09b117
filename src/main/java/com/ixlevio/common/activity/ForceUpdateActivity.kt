package com.ixlevio.common.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixlevio.R

/** Shown when the installed version may no longer be used. */
class ForceUpdateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.update_available_title)
        setContentView(TextView(this).apply {
            setText(R.string.update_required_message)
            gravity = Gravity.CENTER
        })
    }
}
