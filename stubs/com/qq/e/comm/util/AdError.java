package com.qq.e.comm.util;

/**
 * Stands in for Tencent GDT's (Youlianghui) AdError: an error code and message.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return message;
    }
}
