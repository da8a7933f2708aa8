/*
 * Shows the server's msg text as a short toast on the live screen whenever a response arrives with
 * a non-empty message, whatever its code; a null body or an empty msg shows nothing.
 */
package app.search.listener;

import android.text.TextUtils;
import android.widget.Toast;

import app.net.TypedCallback;
import com.lzy.okgo.model.Response;
import com.weldano.xo.bean.Header;
import com.weldano.xo.ui.TvLiveActivity;

public class TvLiveMessageCallback extends TypedCallback<Header<String>>{

    public final TvLiveActivity activity;

    public TvLiveMessageCallback(TvLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<Header<String>> response) {
        if (response.body!=null && !TextUtils.isEmpty(response.body.msg)){
            Toast.makeText(activity,response.body.msg,Toast.LENGTH_SHORT).show();
        }
    }
}
