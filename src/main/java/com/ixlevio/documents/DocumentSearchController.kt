package com.ixlevio.documents

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Feeds the text typed into a search field to [onQuery]; detaches when its lifecycle is destroyed. */
class DocumentSearchController<T>(private val onQuery: (String?) -> Unit) : DefaultLifecycleObserver {
    private var searchView: EditText? = null
    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = onQuery(s?.toString())
    }

    fun attachSearchView(view: EditText?) {
        searchView?.removeTextChangedListener(watcher)
        searchView = view
    }

    fun initSearch() {
        searchView?.addTextChangedListener(watcher)
    }

    fun setSearchView(view: EditText?) {
        attachSearchView(view)
        initSearch()
    }

    fun setHint(hint: String) {
        searchView?.hint = hint
    }

    override fun onDestroy(owner: LifecycleOwner) = attachSearchView(null)
}
