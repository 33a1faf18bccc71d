/*
 * Decodes an HTTP response whose body holds a status, a message and a data field into one
 * Parcelable object of the subclass's type. On status 1 the data's string form is parsed with the
 * type from getType. Any other status shows the message in a short toast, and both that path and a
 * parse failure return null.
 */
package com.qualerex.vip.api.callback;

import android.content.Context;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.model.NormalRes;
import com.qualerex.vip.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class NormalCallback<L extends Parcelable> extends Callback<L> {

    Context mContext;

    public NormalCallback(Context context) {
        mContext = context;
    }

    @Override
    public L parseNetworkResponse(Response response) throws IOException {
        Gson gson = new Gson();
        NormalRes res = gson.fromJson(response.body().charStream(), new TypeToken<NormalRes>() {
        }.getType()
        );
        if (res.getStatus() == 1) {
            try {
                return gson.fromJson(res.getData().toString(), getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShort(mContext, res.getMsg());
        }
        return null;
    }

    Type getType() {
        Type type = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Only a plain class argument is used directly. A parameterized or variable argument falls
        // back to a TypeToken of L.
        if (!(type instanceof Class)) {
            type = new TypeToken<L>(){}.getType();
        }
        return type;
    }
}
