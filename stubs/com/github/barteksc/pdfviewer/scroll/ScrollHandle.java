// Stand-in for android-pdf-viewer's ScrollHandle.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
