/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which can't be had here: the callback of
 * the alias calls.
 */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
