/*
 * On each broadcast it receives, obtains an IWXAPI from WXAPIFactory with the receiving context
 * and registers the app id string with it.
 */
package com.gardevik.app.module.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver{  
  
    @Override  
    public void onReceive(Context context, Intent intent) {  
  
          
        final IWXAPI wxapi=WXAPIFactory.createWXAPI(context, null);    
          
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
    }  
  
}
