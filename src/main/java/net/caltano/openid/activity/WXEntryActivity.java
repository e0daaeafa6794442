/*
 * Receives WeChat SDK callback intents and passes them to the shared WxApiManager's api, which
 * calls back onReq or onResp on this activity. Responses go to the manager's handleResp, then the
 * activity closes. With no manager instance at creation, it finishes at once.
 */
package net.caltano.openid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import lib.text.builder.util.TextBuilder;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.main.auth.WxApiManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public WxApiManager apiManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiManager = WxApiManager.instance;
        if (apiManager!=null) {
            apiManager.api.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the static instance again so the new intent goes to the current manager. When the
        // instance is null, the intent is dropped and the activity stays open.
        apiManager = WxApiManager.instance;
        if (apiManager!=null) {
            apiManager.api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        TextBuilder.log("onResp", baseResp);
        if (null != apiManager) {
            apiManager.handleResp(baseResp);
        }
        try {
            finish();
        } catch (Exception e) {
        }
    }
}
