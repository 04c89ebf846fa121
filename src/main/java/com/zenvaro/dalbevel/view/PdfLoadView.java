/*
 * Shows a PDF fetched from a URL inside an overlay layout with a header, a progress view and an
 * error panel. loadPdf makes the view visible and picks a cache directory and file name, then
 * download starts the request and switches panels through setViewSate; on success renderPdf opens
 * the saved file and keeps the title in step with the page. The disposable field is shared by
 * download, its callback and dismiss, which call a() on it and then drop it. The refresh, back and
 * close controls route through onClick into loadPdf or dismiss.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.callback.DownloadCallback;

import java.io.File;

import a.a.b.b_2;

public class PdfLoadView extends RelativeLayout implements View.OnClickListener {

    private PDFView pdfView;
    private RelativeLayout errorLayout;
    private DownloadingView loadingView;
    private View headerLayout;
    private ImageView backButton;
    private TextView titleView, refreshView;
    private String fileName, url;
    private View closeView;
    /**
     * Holds the last value handed to the download callback's a method; both places that call a()
     * on it reset it to null afterwards.
     */
    private b_2 disposable;
    private Context context;


    public PdfLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_pdf, this);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        backButton = (ImageView) findViewById(R.id.head_back);
        headerLayout = findViewById(R.id.layout_header);
        titleView = (TextView) findViewById(R.id.header_tv_title);
        loadingView = (DownloadingView) findViewById(R.id.loading_v);
        errorLayout = (RelativeLayout) findViewById(R.id.error_ll);
        refreshView = (TextView) findViewById(R.id.refresh_tv);
        closeView = findViewById(R.id.close_img);
        refreshView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Reports the whole overlay's visibility, not whether the PDF panel itself is showing.
     */
    public boolean isPdfVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Hiding comes first, then the stored value gets the same a() call and reset that download
     * performs before starting a new request.
     */
    public void dismiss() {
        setVisibility(GONE);
        if (disposable != null) {
            disposable.a();
            disposable = null;
        }
    }

    public void loadPdf(String url) {
        setVisibility(VISIBLE);
        this.url = url;
        String saveRawPath;
        // Android returns null from getExternalCacheDir when shared storage is unavailable, so the
        // internal cache directory is used instead.
        if (this.context.getExternalCacheDir() == null) {
            saveRawPath = new File(this.context.getCacheDir().getPath() + File.separator).getAbsolutePath();
        } else {
            saveRawPath = new File(this.context.getExternalCacheDir().getPath() + File.separator).getAbsolutePath();
        }
        // Takes everything after the last slash, e.g. "x/docs/a.pdf" gives "a.pdf"; a URL without
        // a slash gives index -1 + 1 = 0, so the whole string is used.
        fileName = url.substring(url.lastIndexOf("/") + 1);
        download(url, saveRawPath, fileName);
    }

    /**
     * 下载文件
     */
    private void download(String url, String fileSavePath, String fileName) {
        // Releases any earlier stored value before a retry or a new URL starts another request.
        if (disposable != null) {
            disposable.a();
            disposable = null;
        }
        // State 0 shows only the progress view while the request runs.
        setViewSate(0);
        DownloadCallback callback = new DownloadCallback(fileSavePath, fileName) {
            @Override
            public void a(b_2 d) {
                super.a(d);
                // Keeps the value so dismiss or the next download can call a() on it.
                disposable = d;
            }

            @Override
            public void onFailure(int status, String errMsg) {
                setViewSate(2);
            }

            @Override
            public void onProgress(long version, long contentLength, int progress) {
                loadingView.setProgress(progress);
            }

            @Override
            public void onSuccess(String downloadPath) {
                // The PDF panel is shown before rendering so the document has a visible view to
                // draw into.
                setViewSate(1);
                renderPdf(downloadPath);
            }
        };
        ApiClient.download(url).c(callback);
    }

    /**
     * 渲染pdf文件
     */
    private void renderPdf(String filePath) {
        pdfView.a(new File(filePath))
                .a(0)
                .a(new com.github.barteksc.pdfviewer.c.e() {
                    @Override
                    public void a(int page, int pageCount) {
                        // Pages arrive zero-based, so page 2 of 10 in "a.pdf" shows "a.pdf 3 /
                        // 10".
                        titleView.setText(String.format("%s %s / %s", fileName, page + 1, pageCount));
                    }
                })
                .a(true)
                .a((com.github.barteksc.pdfviewer.c.d_2) null)
                .a(new com.github.barteksc.pdfviewer.e.a_2(context))
                .b(10)
                .a(new com.github.barteksc.pdfviewer.c.f() {
                    @Override
                    public void a(int page, Throwable t) {
                        // A page error switches to the error panel, where refresh can retry.
                        setViewSate(2);
                    }
                }).a();
    }

    /**
     * 0 shows loading, 1 the PDF and 2 the error panel; any other value hides all three.
     */
    private void setViewSate(int state) {
        loadingView.setVisibility((state == 0) ? VISIBLE : GONE);
        pdfView.setVisibility((1 == state) ? VISIBLE : GONE);
        errorLayout.setVisibility((2 == state) ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_tv:
                // Retry reuses the stored URL, so the cache path and file name are worked out
                // again.
                loadPdf(url);
                break;
            case R.id.head_back:
                // Panels are reset to loading before hiding, and dismiss then clears the stored
                // download value.
                setViewSate(0);
                dismiss();
                break;
            case R.id.close_img:
                setViewSate(0);
                dismiss();
                break;
            default:
                break;
        }
    }


}
