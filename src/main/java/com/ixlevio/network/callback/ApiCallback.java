/*
 * Base Retrofit callback that routes every outcome to one of two hooks: handleSuccess for 2xx
 * responses, handleFailure for everything else. HTTP errors become a Throwable whose message comes
 * from the error body, so subclasses treat transport and server failures alike.
 */
package com.ixlevio.network.callback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixlevio.core.errors.ErrorMessageUtil;
import com.ixlevio.user.login.model.LoginErrorResponse;
import java.io.IOException;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void handleSuccess(Call<T> call, Response<T> response);

    public abstract void handleFailure(Call<T> call, Throwable e);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            handleSuccess(call, response);
            return;
        }
        String body = null;
        // try-with-resources closes the error body after it is read.
        try (ResponseBody errorBody = response.errorBody()) {
            if (errorBody != null) body = errorBody.string();
        } catch (IOException ignored) {
        }
        // If reading fails or there is no error body, null is passed to the message helper.
        handleFailure(call, new Throwable(ErrorMessageUtil.getServerErrorMessage(body)));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        handleFailure(call, t);
    }

    protected LoginErrorResponse parseLoginErrorResponse(String body) {
        try {
            return new Gson().fromJson(body, LoginErrorResponse.class);
        } catch (JsonParseException e) {
            // Malformed JSON yields null instead of throwing.
            return null;
        }
    }
}
