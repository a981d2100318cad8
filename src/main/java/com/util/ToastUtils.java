package com.util;

/**
 * Despite its name, the helper that ends an Rx subscription; a null one is ignored.
 */
public class ToastUtils {
    public static void dispose(l.a.n.b disposable) {
        if (disposable != null && !disposable.d()) {
            disposable.e();
        }
    }
}
