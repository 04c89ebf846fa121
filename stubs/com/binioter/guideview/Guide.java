// Stand-in for guideview's Guide: a dimmed overlay over the activity with each component's view
// placed beside the target view (by its anchor, fit and offsets); a tap on the overlay dismisses it
// when auto-dismiss is on.
package com.binioter.guideview;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder builder;
    private FrameLayout overlay;

    Guide(GuideBuilder builder) { this.builder = builder; }

    public void show(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new FrameLayout(activity);
        // The mask covers the whole window, target included, and corner, graph style and padding
        // are never read; guideview instead cuts a clear hole of that shape around the target.
        overlay.setBackgroundColor(Color.argb(builder.alpha, 0, 0, 0));
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> {
            if (builder.autoDismiss) dismiss();
        });
        int[] loc = new int[2];
        int tw = 0, th = 0;
        if (builder.targetView != null) {
            builder.targetView.getLocationInWindow(loc);
            tw = builder.targetView.getWidth();
            th = builder.targetView.getHeight();
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : builder.components) {
            View view = c.getView(inflater);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            overlay.addView(view, lp);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = view.getMeasuredWidth(), h = view.getMeasuredHeight();
            int x = loc[0] + c.getXOffset();
            int y = loc[1] + c.getYOffset();
            switch (c.getAnchor()) {
                case Component.ANCHOR_LEFT: x -= w; break;
                case Component.ANCHOR_TOP: y -= h; break;
                case Component.ANCHOR_BOTTOM: y += th; break;
                case Component.ANCHOR_RIGHT: x += tw; break;
                default: break;
            }
            // the fit lines the view up with the target's start, centre or end, along the side it sits on
            boolean above = c.getAnchor() == Component.ANCHOR_TOP || c.getAnchor() == Component.ANCHOR_BOTTOM;
            int room = above ? tw - w : th - h;
            int fit = c.getFitPosition() == Component.FIT_CENTER ? room / 2 : c.getFitPosition() == Component.FIT_END ? room : 0;
            if (above) x += fit; else y += fit;
            view.setX(x);
            view.setY(y);
        }
        root.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) builder.listener.onShown();
    }

    public boolean isShowing() { return overlay != null; }

    public void dismiss() {
        if (overlay == null) return;
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) parent.removeView(overlay);
        overlay = null;
        if (builder.listener != null) builder.listener.onDismiss();
    }
}
