package com.ixlevio.fuel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import com.ixlevio.databinding.DialogScheduleStatusBinding

/** A status dialog (image, title, text, one button) filled by [setupContent]; it closes only through its button. */
abstract class BaseScheduleDialogFragment : DialogFragment() {
    private lateinit var binding: DialogScheduleStatusBinding

    abstract fun onScheduleSaved()

    abstract fun setupContent()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        binding = DialogScheduleStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    fun setTitle(title: String) {
        binding.titleTv.text = title
    }

    fun setDescription(text: String) {
        binding.descriptionTv.text = text
    }

    fun setImage(@DrawableRes res: Int) = binding.statusIv.setImageResource(res)

    fun setButton(text: String, onClick: (View) -> Unit) {
        binding.actionBtn.text = text
        binding.actionBtn.setOnClickListener(onClick)
    }

    fun dismissDialog() = dismiss()
}
