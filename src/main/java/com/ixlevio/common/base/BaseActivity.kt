/*
 * Gives every screen activity an injected navigator, helpers for the toolbar title and up-as-back
 * handling. Injection runs before super.onCreate, so the navigator is ready when fragments
 * restored during that call reach the activity.
 */
package com.ixlevio.common.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.navigation.ActivityNavigator
import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity() {
    @Inject
    lateinit var activityNavigator: ActivityNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        AppInjector.getInstance().getComponent().injectBaseActivity(this)
        super.onCreate(savedInstanceState)
    }

    fun navigator(): ActivityNavigator = activityNavigator

    /** The action bar that the theme's decor provides is a Toolbar. */
    fun toolbar(): Toolbar? = findViewById(androidx.appcompat.R.id.action_bar)

    fun setToolbarTitle(title: String, leftIcon: Boolean) {
        // Does nothing when the activity has no support action bar.
        supportActionBar?.apply {
            this.title = title
            setDisplayHomeAsUpEnabled(leftIcon)
        }
    }

    /**
     * Treats the toolbar's up arrow like the back key and reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    open fun onViewClick(view: View) {}
}
