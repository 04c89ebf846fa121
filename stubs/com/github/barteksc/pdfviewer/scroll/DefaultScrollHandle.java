// Stand-in for android-pdf-viewer's DefaultScrollHandle.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {
    /**
     * No handle is drawn, unlike the library's.
     */
    public DefaultScrollHandle(Context context) {
    }
}
