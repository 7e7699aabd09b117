/*
 * Binds a country picker and a number field in a phone widget layout. The country list is read
 * once from a string array. The starting country is the given default or the array's first entry.
 * Tapping the code opens a list dialog that replaces it, and getPhoneNumberResult validates the
 * typed number on demand.
 */
package com.ixlevio.common.controller

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import com.ixlevio.R
import com.ixlevio.databinding.PhoneWidgetLayoutBinding

data class CountryCode(val country_code: String, val calling_code: String)

/** Country code and phone number input; [getPhoneNumberResult] gives (valid, country, number). */
class PhoneNumberController(
    fragmentManager: FragmentManager,
    defaultCountry: CountryCode?,
    defaultNumber: String?,
    @StringRes hint: Int,
    private val layout: PhoneWidgetLayoutBinding,
) : DefaultLifecycleObserver {
    private val context = layout.root.context
    /**
     * Each entry must hold a country and a calling code separated by a space. An entry without a
     * space throws when the controller is built, and any parts after a second space are ignored.
     */
    private val countries = context.resources.getStringArray(R.array.country_calling_codes).map {
        val (country, code) = it.split(' ')
        CountryCode(country, code)
    }
    /**
     * Throws NoSuchElementException when no default is given and the array is empty.
     */
    private var country = defaultCountry ?: countries.first()

    init {
        layout.phoneNumberEt.setHint(hint)
        defaultNumber?.let { layout.phoneNumberEt.setText(it) }
        layout.countryCodeTv.text = country.calling_code
        layout.countryCodeTv.setOnClickListener { pickCountry() }
    }

    private fun pickCountry() {
        AlertDialog.Builder(context)
            .setItems(countries.map { "${it.country_code} ${it.calling_code}" }.toTypedArray()) { _, which ->
                country = countries[which]
                layout.countryCodeTv.text = country.calling_code
            }
            .show()
    }

    /** Valid when the number has 6 to 15 digits; [showError] marks an invalid field. */
    fun getPhoneNumberResult(showError: Boolean): Triple<Boolean, CountryCode?, String?> {
        val number = layout.phoneNumberEt.text.toString().trim()
        // The trimmed text must be all digits: 3456789012 passes, +12 3456789 fails on the plus
        // sign and the space, and 12345 is too short.
        val valid = number.length in 6..15 && number.all { it.isDigit() }
        if (showError && !valid) layout.phoneNumberEt.error = context.getString(R.string.invalid_phone_number)
        // The country is returned even when the number is invalid; only the number becomes null.
        return Triple(valid, country, number.takeIf { valid })
    }

    fun clearNumber() = layout.phoneNumberEt.setText("")
}
