// Stand-in for Code Scanner's CodeScanner (camera device; not served). There is no camera:
// decoded codes are fed with deliver(Result). As in the library's single-scan mode, a code is
// taken only while the preview runs, and taking it stops the preview until startPreview().
package com.budiyev.android.codescanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.zxing.Result;

/**
 * The library calls onDecoded on a worker thread, but this stub posts it to the main thread.
 */
public class CodeScanner {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DecodeCallback decodeCallback;
    private boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        view.codeScanner = this;
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void releaseResources() {
        previewActive = false;
    }

    /** Feeds a decoded code, as the camera would; false if the preview is not running. */
    public boolean deliver(final Result result) {
        if (!previewActive) {
            return false;
        }
        previewActive = false;
        final DecodeCallback callback = decodeCallback;
        if (callback != null) {
            mainHandler.post(() -> callback.onDecoded(result));
        }
        return true;
    }
}
