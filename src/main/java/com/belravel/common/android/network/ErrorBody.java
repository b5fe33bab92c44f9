/*
 * Turns a failed OkHttp response into an error title and message, trying fields named errorTitle
 * and errorMessage through Gson, then a nested UserMessage object, then generic text from
 * NetworkUtils.
 */
package com.belravel.common.android.network;

import android.util.Log;

import com.google.gson.Gson;

import okhttp3.Response;

import org.json.JSONObject;

public class ErrorBody {
    private String errorTitle;
    private String errorMessage;

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    ErrorBody(String errorTitle, String errorMessage) {
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
    }

    public static ErrorBody getFrom(Response response){
        String body = null;
        ErrorBody errorBody = null;
        try {
            // Reads and consumes the response body, so it must be given a response whose body is
            // still unread.
            body = response.body().string();
            Gson gson = new Gson();
            errorBody = gson.fromJson(body, ErrorBody.class);

            // When neither top-level field matched, a body like
            // {"UserMessage":{"Title":"T","Content":"C"}} gives title T and message C.
            if(errorBody.errorMessage == null && errorBody.errorTitle == null){

                JSONObject jo = new JSONObject(body);

                if (jo.has("UserMessage")) {
                    JSONObject jom = jo.getJSONObject("UserMessage");
                    if (jom.has("Content")) {
                        errorBody.errorMessage = jom.getString("Content");
                    }
                    if (jom.has("Title")) {
                        errorBody.errorTitle = jom.getString("Title");
                    }
                }
                Log.e("error blank", "error blank:" + body);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Only a null result gets the fallback built from the response code.
        if(errorBody ==  null){
            errorBody = new ErrorBody(NetworkUtils.getFallbackErrorTitle(),
                    NetworkUtils.getFallbackErrorMessage(response.code()));
        }
        return errorBody;
    }

    String toJSONString(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
