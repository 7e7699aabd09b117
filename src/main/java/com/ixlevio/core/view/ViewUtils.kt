/*
 * A static facade over common view operations: visibility, enabling, text, search views, password
 * masking, EventBus registration and string formatting. Most methods delegate to the extensions in
 * com.ixlevio.core.extensions or resolve values through LocoApplication, so callers need neither.
 */
package com.ixlevio.core.view

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import com.ixlevio.common.application.LocoApplication
import com.ixlevio.core.extensions.hide
import com.ixlevio.core.extensions.registerEventBus
import com.ixlevio.core.extensions.setEnabledState
import com.ixlevio.core.extensions.setVisible
import com.ixlevio.core.extensions.show
import com.ixlevio.core.extensions.toTitleCase
import com.ixlevio.core.extensions.unregisterEventBus
import java.util.Locale

object ViewUtils {
    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    /**
     * INVISIBLE keeps the view's space in the layout, unlike hide, which uses GONE.
     */
    fun invisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    fun setEnabledState(view: View, enabled: Boolean, listener: View.OnClickListener?) =
        view.setEnabledState(enabled, listener)

    fun setTextOrHide(view: TextView, text: String?) {
        // Null or empty text hides the view; otherwise, the text is set and the view is shown.
        if (text.isNullOrEmpty()) {
            view.hide()
        } else {
            view.text = text
            view.show()
        }
    }

    fun orEmpty(text: String?): String = text.orEmpty()

    /** Resolves against the application context, whatever the caller is. */
    fun getString(caller: Any, @StringRes id: Int): String = LocoApplication.getInstance().getString(id)

    /** Filter options carry epoch seconds; the picker works in milliseconds. */
    fun convertTime(seconds: Long): Long = seconds * 1000

    /**
     * For example, "fuel LOG" becomes "Fuel Log".
     */
    fun formatTitle(title: String): CharSequence = toTitleCase(title)

    /**
     * Upper-cases the text with the device's default locale.
     */
    fun formatExpiredText(text: String): String = text.uppercase(Locale.getDefault())

    fun registerEventBus(subscriber: Any) = subscriber.registerEventBus()

    fun unregisterEventBus(subscriber: Any) = subscriber.unregisterEventBus()

    /**
     * Reads the extension from a path or URL, for example "docs/report.pdf" gives "pdf".
     */
    fun getFileExtension(path: String): String? = MimeTypeMap.getFileExtensionFromUrl(path)

    fun togglePasswordVisibility(editText: EditText, toggle: ImageView) {
        // True while the text is masked; the toggle then switches it to plain text, and the other
        // way round.
        val hidden = editText.transformationMethod is PasswordTransformationMethod
        editText.transformationMethod =
            if (hidden) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        // Changing the transformation moves the cursor, so it is placed back at the end of the
        // text.
        editText.setSelection(editText.length())
        // The toggle is selected while the text is visible.
        toggle.isSelected = hidden
    }

    fun expandSearchView(searchView: SearchView) {
        // Both are set, so the view opens expanded and stays that way.
        searchView.setIconifiedByDefault(false)
        searchView.isIconified = false
    }

    fun setSearchInputFocusable(searchView: SearchView) {
        getSearchEditText(searchView).apply {
            // Makes the inner EditText focusable by both keys and touch.
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    /**
     * search_src_text is the AppCompat id of the EditText inside SearchView.
     */
    fun getSearchEditText(searchView: SearchView): EditText =
        searchView.findViewById(androidx.appcompat.R.id.search_src_text)
}
