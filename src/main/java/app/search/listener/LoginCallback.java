/*
 * Handles the login reply for CRActivity. On success it first records ads from the reply into App.
 * Then, only for code 0 with data, it copies the account, activation code, dev_type and password
 * into App, DeviceInfo and Hawk storage. A known password, new or already held in App, ends by
 * calling loadTagList; every other outcome, including errors, goes to activity.handleHeader.
 */
package app.search.listener;

import android.text.TextUtils;

import app.device.DeviceInfo;
import app.net.TypedCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.hawk.Hawk;
import com.weldano.xo.App;
import com.weldano.xo.bean.AD;
import com.weldano.xo.bean.Account;
import com.weldano.xo.bean.Header;
import com.weldano.xo.ui.CRActivity;

public class LoginCallback extends TypedCallback<Header<Account>> {

    public final CRActivity activity;

    public LoginCallback(CRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Response<Header<Account>> response) {
        super.onError(response);
        activity.handleHeader(response.body);
    }

    @Override
    public void onSuccess(Response<Header<Account>> response) {
        Header<Account> header = response.body;
        if (header != null) {
            Account data = header.data;
            if (data != null) {
                // 记录广告位 12 和 17 的第一个广告
                if (data.getAds() != null) {
                    // This scan runs whatever the header code is, and an ad that lists both
                    // positions fills both fields. An App field that is already set is kept.
                    for (AD ad : data.getAds()) {
                        if (ad.getAd_pos().contains(12)) {
                            App app = App.instance;
                            if (app.splashAd == null) {
                                app.splashAd = ad;
                            }
                        }
                        if (ad.getAd_pos().contains(17)) {
                            App app = App.instance;
                            if (app.bannerAd == null) {
                                app.bannerAd = ad;
                            }
                        }
                    }
                }
            }
            if (header.code == 0 && data != null) {
                if (!TextUtils.isEmpty(data.getAccount())) {
                    App.deviceAccount = data.getAccount();
                    DeviceInfo.userAgent = App.deviceAccount;
                    Hawk.put("device_account", data.getAccount());
                }
                if (!TextUtils.isEmpty(data.getActivation_code())) {
                    App.activationCode = data.getActivation_code();
                    DeviceInfo.tokenValue = App.activationCode;
                    Hawk.put("activation_code", data.getActivation_code());
                }
                // A dev_type of -1 is skipped. Any other value, like a non-empty password,
                // triggers App.initSignature, so a reply carrying both runs it twice.
                if (data.getDev_type() != -1) {
                    App.regionType = data.getDev_type();
                    DeviceInfo.retryCount = App.regionType;
                    App.initSignature();
                    Hawk.put("dev_type", data.getDev_type());
                }
                if (!TextUtils.isEmpty(data.getPwd())) {
                    App.devicePassword = data.getPwd();
                    DeviceInfo.appSecret = App.devicePassword;
                    App.initSignature();
                    Hawk.put("device_pwd", data.getPwd());
                    activity.loadTagList();
                    return;
                } else if (!TextUtils.isEmpty(App.devicePassword)) {
                    activity.loadTagList();
                    return;
                }
            }
        }
        activity.handleHeader(header);
    }

}
