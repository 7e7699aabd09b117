package com.ixlevio.documents.viewmodels

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixlevio.R
import com.ixlevio.core.Resource
import com.ixlevio.core.di.app.AppInjector
import com.ixlevio.core.utils.ToastUtils
import com.ixlevio.data.network.api.ApiService
import com.ixlevio.documents.models.DocumentSearch
import com.ixlevio.network.callback.ApiResponseCallback
import retrofit2.Call
import retrofit2.Response
import javax.inject.Inject

/** Validation and the POST to v5/{entity} shared by the four add-entity forms. A failed check toasts its message. */
abstract class AddEntityViewModel(application: Application) : AndroidViewModel(application) {
    @Inject
    lateinit var apiService: ApiService

    init {
        AppInjector.getInstance().getComponent().inject(this)
    }

    protected fun check(valid: Boolean, @StringRes message: Int): Boolean {
        if (!valid) ToastUtils.showToast(getApplication<Application>().getString(message))
        return valid
    }

    protected fun isNameValid(name: String, @StringRes message: Int = R.string.enter_name) = check(name.isNotBlank(), message)

    protected fun isPhoneValid(countryCode: String?, phoneNumber: String?) =
        check(countryCode != null && !phoneNumber.isNullOrBlank(), R.string.enter_valid_phone_number)

    protected fun arePasswordsValid(password: String, confirmPassword: String) =
        check(password.isNotEmpty(), R.string.enter_password) && check(password == confirmPassword, R.string.password_mismatch)

    protected fun post(call: Call<DocumentSearch>): LiveData<Resource<DocumentSearch>> {
        val result = MutableLiveData<Resource<DocumentSearch>>()
        call.enqueue(object : ApiResponseCallback<DocumentSearch>() {
            override fun handleSuccess(call: Call<DocumentSearch>?, response: Response<DocumentSearch>?) {
                result.value = Resource<DocumentSearch>().apply { data = response?.body() }
            }

            override fun handleFailure(call: Call<DocumentSearch>?, e: Throwable?) {
                result.value = Resource<DocumentSearch>().apply { error = e }
            }
        })
        return result
    }
}
