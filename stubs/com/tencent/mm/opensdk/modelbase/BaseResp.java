/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat's answer to a request, with
 * the SDK's error codes.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public abstract int getType();
}
