/*
 * Builds dialog content once, in onCreate, through createContentView, and shows it in
 * onCreateView. Full-screen subclasses get a full-screen theme before the dialog exists. When
 * shouldShowCloseButton is true, the content is wrapped in a vertical layout under a Close button
 * that dismisses the dialog.
 */
package com.ixlevio.core.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.ixlevio.R

/** The content comes from [createContentView], read once in onCreate. */
abstract class BaseDialogFragment : DialogFragment() {
    private var contentView: View? = null

    abstract fun createContentView(): View

    abstract fun getLayoutResId(): Int

    abstract fun isFullScreen(): Boolean

    abstract fun shouldShowCloseButton(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has an effect only before the dialog is created, which is why it runs in
        // onCreate.
        if (isFullScreen()) setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
        // Built here and kept, so later onCreateView calls reuse the same view object.
        contentView = createContentView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no content, no view is returned.
        val content = contentView ?: return null
        if (!shouldShowCloseButton()) return content
        // Close sits above the content in a vertical LinearLayout.
        return LinearLayout(content.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                setText(R.string.close)
                setOnClickListener { dismiss() }
            })
            addView(content)
        }
    }
}
