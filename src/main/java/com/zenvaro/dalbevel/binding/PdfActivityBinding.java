/*
 * Abstract binding for a PDF screen that holds a PDFView, a StateHeadLayout, two floating action
 * buttons and one extra view, plus a click listener variable whose setter each subclass supplies.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvaro.widget.StateHeadLayout;

public abstract class PdfActivityBinding extends ViewDataBinding {

    public final PDFView pdfView;
    public final StateHeadLayout headLayout;

    public final FloatingActionButton topFab;

    public final FloatingActionButton bottomFab;

    public final View padOnlyView;
    // variables
    protected View.OnClickListener mClickListener;

    protected PdfActivityBinding(Object bindingComponent, View root, int localFieldCount
        , StateHeadLayout headLayout
        , FloatingActionButton topFab
        , FloatingActionButton bottomFab
        , PDFView pdfView
        , View padOnlyView
        ) {
        // The view fields are final and set once here, so a binding always refers to the views it
        // was built with.
        super(bindingComponent, root, localFieldCount);
        this.headLayout = headLayout;
        this.topFab = topFab;
        this.bottomFab = bottomFab;
        this.pdfView = pdfView;
        this.padOnlyView = padOnlyView;
    }

    public abstract void setClickListener(View.OnClickListener ClickListener);

  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
}
