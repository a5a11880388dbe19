// Stand-in for Code Scanner's CodeScannerView (camera preview; not served): an empty frame
// that knows the scanner built on it.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    CodeScanner codeScanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The scanner built on this view, for feeding it codes. */
    public CodeScanner getCodeScanner() {
        return codeScanner;
    }
}
