// Stand-in for android-pdf-viewer's LinkHandler (links inside a document; none are parsed here).
package com.github.barteksc.pdfviewer.link;

public interface LinkHandler {
}
