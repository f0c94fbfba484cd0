/*
 * Shows a full-screen text view that, when tapped, shares a web page link to a WeChat chat through
 * the WeChat Open SDK, and reports the result in a toast. onCreate creates and registers the
 * IWXAPI held in a field. The click handler builds the page object, wraps it in a media message
 * with a launcher-icon thumbnail, and sends it through that field. Responses come back through the
 * IWXAPIEventHandler callbacks, and only send-message responses are acted on.
 */
package com.velbevia.travel.ui.Test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevia.library.common.utils.BitmapUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.utils.PublicUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinShareTest extends BaseActivity implements IWXAPIEventHandler {
    IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(mContext);
        addContentView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The same app id string is used to create the API object and to register it, and both
        // happen before any tap can reach sendReq.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        iwxapi.registerApp("YOUR_WEIXIN_APP_ID");
        textView.setText("微信分享");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = ConfigApi.H5_SHARE_TO_FRIENDS_URL;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "测试";
                msg.description = "测试";
                // The launcher icon is decoded and converted to bytes because thumbData takes a
                // byte array, not a Bitmap.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                msg.thumbData = BitmapUtils.bmpToByteArray(thumb, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // buildTransaction derives the request's transaction id from the "webpage" type
                // string.
                req.transaction = PublicUtil.getInstance().buildTransaction("webpage");
                req.message = msg;
                // WXSceneSession sends the page to a chat conversation rather than to the other
                // SDK scenes.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                iwxapi.sendReq(req);
            }
        });

    }

    /**
     * Requests started from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 2: response type of a send-message-to-WeChat request
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Only ERR_OK counts as success; every other code, including a user cancel, shows the
            // failure toast.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                showToast(R.string.share_to_weixin_success);
            } else {
                showToast(R.string.share_to_weixin_failed);
            }
        }

    }
}
