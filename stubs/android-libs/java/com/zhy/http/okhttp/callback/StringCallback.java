// Stand-in for the okhttputils library (com.zhy.http.okhttp): the callback that receives a body as text.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    /** A failed request or a status outside 2xx. */
    public abstract void onError(Call call, Exception e, int id);

    /** The body of a 2xx answer. */
    public abstract void onResponse(String response, int id);
}
