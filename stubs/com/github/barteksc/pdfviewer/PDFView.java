// Stand-in for android-pdf-viewer's PDFView (no PDFium here): load() reads the file, counts its
// pages with a plain parse of the page objects, and reports load, page changes and errors as the
// real view does; the view draws "page / pages" for the current page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;
    private OnPageChangeListener pageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    public Configurator fromFile(File file) { return new Configurator(file); }

    public int getPageCount() { return pageCount; }

    public int getCurrentPage() { return currentPage; }

    public void jumpTo(int page, boolean withAnimation) {
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
        if (pageChangeListener != null) pageChangeListener.onPageChanged(currentPage, pageCount);
    }

    public void jumpTo(int page) { jumpTo(page, false); }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a page label is drawn and no page content is rendered, unlike the library's
        // PDFium-backed view.
        if (pageCount > 0) canvas.drawText((currentPage + 1) + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
    }

    /**
     * Counts matches in the raw bytes rather than reading the page tree as PDFium does.
     */
    static int countPages(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new IOException("not a PDF file: " + file);
        int count = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) count++;
        return count;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnErrorListener onError;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        Configurator(File file) { this.file = file; }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        /**
         * The annotation, link, scroll-handle and spacing settings are accepted and dropped, while
         * the library applies them.
         */
        public Configurator enableAnnotationRendering(boolean enable) { return this; }

        public Configurator linkHandler(LinkHandler handler) { return this; }

        public Configurator scrollHandle(ScrollHandle handle) { return this; }

        public Configurator spacing(int spacing) { return this; }

        public Configurator onLoad(OnLoadCompleteListener listener) { onLoad = listener; return this; }

        public Configurator onError(OnErrorListener listener) { onError = listener; return this; }

        public Configurator onPageChange(OnPageChangeListener listener) { onPageChange = listener; return this; }

        /**
         * Runs on the calling thread, so the callbacks fire before load() returns; the library
         * decodes in the background and calls back later.
         */
        public void load() {
            try {
                pageCount = countPages(file);
            } catch (IOException | RuntimeException e) {
                pageCount = 0;
                if (onError != null) onError.onError(e);
                return;
            }
            pageChangeListener = onPageChange;
            if (onLoad != null) onLoad.loadComplete(pageCount);
            jumpTo(defaultPage, false);
        }
    }
}
