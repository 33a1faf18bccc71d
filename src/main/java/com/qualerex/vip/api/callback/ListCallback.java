/*
 * Turns an HTTP response whose body holds a status, a message and a data array into a list of the
 * subclass's element type. parseNetworkResponse reads the envelope with Gson. On status 1 it
 * re-serializes the data to JSON and hands it to fromJsonArray, which decodes each element with
 * the type from getType. Any other status shows the message as a short toast and yields null.
 */
package com.qualerex.vip.api.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.model.ListResponse;
import com.qualerex.vip.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public abstract class ListCallback<T> extends Callback<List<T>> {

    Context mContext;

    public ListCallback(Context context) {
        mContext = context;
    }

    @Override
    public List<T> parseNetworkResponse(Response response) throws IOException {
        Gson gson = new Gson();
        ListResponse res = gson.fromJson(response.body().charStream(), new TypeToken<ListResponse>() {
        }.getType()
        );
        // Only status 1 counts as success. Decoding errors are printed and also end in null, so
        // the result can be null on any failure.
        if (res.getStatus() == 1) {
            try {
                return fromJsonArray(gson.toJson(res.getData()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShort(mContext, res.getMsg());
        }
        return null;
    }

    @Override public void onResponse(List<T> response){}

    public List<T> fromJsonArray(String json) throws Exception {
        List<T> lst = new ArrayList<T>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            lst.add(new Gson().fromJson(elem, getType()));
        }
        return lst;
    }

    Type getType() {
        // Reads the first type argument of the direct superclass, so the callback must be a
        // subclass that names T, e.g. new ListCallback<Foo>(ctx){}. A raw subclass fails this
        // cast.
        Type type = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (!(type instanceof Class) && !(type instanceof ParameterizedType)) {
            type = new TypeToken<T>(){}.getType();
        }
        return type;
    }
}
