// Stand-in for the okhttputils library (com.zhy.http.okhttp): form POSTs over okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Sends the request; the answer reaches the callback on the main thread, with id 0. */
        public void execute(final StringCallback callback) {
            // The library also calls the callback's onBefore before sending and onAfter after
            // onResponse or onError, but this stub calls only onError or onResponse.
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(callback, call, e, null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String body = response.body().string();
                        if (response.isSuccessful()) {
                            deliver(callback, call, null, body);
                        } else {
                            // The library also sends a non-2xx status to onError as an
                            // IOException, but with a message of its own rather than this "HTTP"
                            // plus status code.
                            deliver(callback, call, new IOException("HTTP " + response.code()), null);
                        }
                    } catch (IOException e) {
                        deliver(callback, call, e, null);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static void deliver(final StringCallback callback, final Call call, final Exception error,
                                    final String body) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        callback.onError(call, error, 0);
                    } else {
                        callback.onResponse(body, 0);
                    }
                }
            });
        }
    }
}
