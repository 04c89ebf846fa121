package com.zenvaro.dalbevel.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zenvaro.dalbevel.bean.ModuleActivationBean;
import com.zenvaro.dalbevel.bean.TimeAddressPromptbox;
import com.zenvaro.http.exception.ApiException;
import com.zenvaro.http.exception.ExceptionHandler;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The old screens' server calls as RxJava observables, on the old phone service (one URL, the call
 * named by REQUESTTYPE). An answer {"success":false,"errorNo":n,"failDesc":".."} fails with
 * ApiException(n, failDesc); any other answer is the value, parsed whole into the call's type
 * (a String call gets the text). Requests to *.example hosts go where the app's own client sends
 * them (com.zenvaro.http.HttpClient.serverRedirect).
 */
public class ApiClient {
    private static final String BASE_URL = "https://service.courses.example/cgi-bin/phone/";
    private static ApiClient instance;

    private final Gson gson = new Gson();

    /** A client for one call, so that it follows the server setting of the moment. */
    private static OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
        Interceptor redirect = com.zenvaro.http.HttpClient.serverRedirect();
        if (redirect != null) {
            builder.addInterceptor(redirect);
        }
        return builder.build();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** Whether the user's course modules are activated; the course agreement waits for it. */
    public Observable<ModuleActivationBean> checkModuleActivation(String userId) {
        HttpUrl url = HttpUrl.get(BASE_URL).newBuilder()
                .addQueryParameter("REQUESTTYPE", "UR_CheckModuleActivation")
                .addQueryParameter("userId", userId).build();
        return call(new Request.Builder().url(url).build(), ModuleActivationBean.class);
    }

    /** The reward registration: who to call, on which number, when. */
    public Observable<String> submitReward(int userId, String name, String phone, String contactTime) {
        FormBody form = new FormBody.Builder()
                .add("REQUESTTYPE", "UR_SubmitReward")
                .add("userId", String.valueOf(userId))
                .add("name", name)
                .add("phone", phone)
                .add("contactTime", contactTime).build();
        return call(new Request.Builder().url(BASE_URL).post(form).build(), String.class);
    }

    /** The teacher's class time and place prompt of the given type. */
    public Observable<TimeAddressPromptbox> getTimeAddressPromptbox(String type) {
        HttpUrl url = HttpUrl.get(BASE_URL).newBuilder()
                .addQueryParameter("REQUESTTYPE", "UR_GetTimeAddressPromptbox")
                .addQueryParameter("type", type).build();
        return call(new Request.Builder().url(url).build(), TimeAddressPromptbox.class);
    }

    private <T> Observable<T> call(final Request request, final Class<T> type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                try (Response response = client().newCall(request).execute()) {
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        throw new ApiException(ExceptionHandler.HTTP, "服务器出错了(" + response.code() + ")", body);
                    }
                    JsonElement json;
                    try {
                        json = JsonParser.parseString(body);
                    } catch (JsonParseException e) {
                        if (type == String.class) {
                            return type.cast(body);
                        }
                        throw e;
                    }
                    if (json.isJsonObject()) {
                        JsonObject answer = json.getAsJsonObject();
                        if (answer.has("success") && !answer.get("success").getAsBoolean()) {
                            int code = answer.has("errorNo") ? answer.get("errorNo").getAsInt() : ExceptionHandler.UNKNOWN;
                            String desc = answer.has("failDesc") ? answer.get("failDesc").getAsString() : "请求失败";
                            throw new ApiException(code, desc, body);
                        }
                    }
                    return type == String.class ? type.cast(body) : gson.fromJson(json, type);
                }
            }
        });
    }
}
