/*
 * setupChips empties the group, addChips adds many names with the shared listener, and addChip
 * adds one title with its own callbacks. Each chip captures its callback when it is created. Set
 * the listener before calling addChips; chips added earlier keep the old callback or none.
 */
package com.ixlevio.maintenanceReminders

import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.chip.Chip
import com.ixlevio.databinding.ChipGroupLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Shows titles as chips; chips get a close icon when there is a removal callback. */
class ChipGroupController(private val binding: ChipGroupLayoutBinding) : DefaultLifecycleObserver {
    private var chipRemovedListener: ((String) -> Unit)? = null

    fun setupChips() = binding.chipGroup.removeAllViews()

    fun setOnChipRemovedListener(listener: (String) -> Unit) {
        chipRemovedListener = listener
    }

    /**
     * Switches to the main dispatcher so the views are touched on the main thread. Unlike addChip,
     * it adds duplicate names as they come.
     */
    suspend fun addChips(names: List<String>) = withContext(Dispatchers.Main) {
        names.forEach { binding.chipGroup.addView(chip(it, chipRemovedListener)) }
    }

    /** A title already shown is not added again; [onDuplicate] is called instead. */
    fun addChip(title: String, onRemoved: (String) -> Unit, onDuplicate: () -> Unit) {
        // Compares text exactly with the chips already in the group, so "oil" is still added next
        // to "Oil".
        if (binding.chipGroup.children.any { (it as? Chip)?.text == title }) return onDuplicate()
        binding.chipGroup.addView(chip(title, onRemoved))
    }

    private fun chip(title: String, onRemoved: ((String) -> Unit)?) = Chip(binding.chipGroup.context).apply {
        text = title
        // A null callback hides the close icon, so the user cannot remove that chip.
        isCloseIconVisible = onRemoved != null
        setOnCloseIconClickListener {
            // The chip leaves the group before the callback runs, so the callback sees the group
            // without it.
            binding.chipGroup.removeView(this)
            onRemoved?.invoke(title)
        }
    }

    /**
     * Only the shared listener is cleared; chips already built keep their captured callback.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        chipRemovedListener = null
    }
}
