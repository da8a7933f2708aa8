package app.search.listener;

import android.text.TextUtils;
import android.widget.Toast;

import app.net.TypedCallback;
import b.j.a.k.e_2;
import com.weldano.xo.bean.Header;
import com.weldano.xo.ui.TvLiveActivity;

/**
 * Shows the server message as a toast when the message is not empty. Nothing is shown otherwise.
 */
public class TvLiveMessageCallback extends TypedCallback<Header<String>>{

    public final TvLiveActivity activity;

    public TvLiveMessageCallback(TvLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(e_2<Header<String>> response) {
        if (response.a!=null && !TextUtils.isEmpty(response.a.msg)){
            Toast.makeText(activity,response.a.msg,Toast.LENGTH_SHORT).show();
        }
    }
}
