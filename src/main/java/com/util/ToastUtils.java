package com.util;

import io.reactivex.disposables.Disposable;

/**
 * Despite its name, the helper that ends an Rx subscription; a null one is ignored.
 */
public class ToastUtils {
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
