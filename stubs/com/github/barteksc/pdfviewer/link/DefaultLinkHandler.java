// Stand-in for android-pdf-viewer's DefaultLinkHandler.
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.PDFView;

public class DefaultLinkHandler implements LinkHandler {
    /**
     * The view is only kept here, and no link taps are handled.
     */
    private final PDFView pdfView;

    public DefaultLinkHandler(PDFView pdfView) { this.pdfView = pdfView; }
}
