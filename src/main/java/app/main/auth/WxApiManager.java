/*
 * Wraps the WeChat SDK for login: one API handle per process is created and registered, login
 * sends an authorization request, and handleResp relays the answer to the callback stored by the
 * latest login. A response arriving before any login call is ignored, and each login replaces the
 * previous callback.
 */
package app.main.auth;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiManager {
    public static WxApiManager instance;
    public IWXAPI api;
    public LoginCallback callback;

    public WxApiManager(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public static WxApiManager getInstance(Context context, String appId) {
        // Only the first appId counts; later calls return the existing handle whatever appId they
        // pass.
        if (instance == null) instance = new WxApiManager(context.getApplicationContext(), appId);
        return instance;
    }

    public void login(LoginCallback callback) {
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile; state is a fixed marker echoed
        // back by WeChat.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /** The code on success; nulls when WeChat refused or the user cancelled. */
    public void handleResp(BaseResp resp) {
        if (callback == null) return;
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The auth code fills the openId slot and the response's openId fills the openKey slot
            // of LoginCallback.
            callback.onLoginResult("wechat", ((SendAuth.Resp) resp).code, resp.openId);
        } else {
            callback.onLoginResult("wechat", null, null);
        }
    }
}
