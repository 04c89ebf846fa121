/*
 * A scroll view that forwards each scroll offset change to one optional listener, passing itself
 * with the new and old offsets.
 */
package com.zenvaro.dalbevel.view.freeSilde;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView
{	
	private OnScrollListener scrollListener = null;
	
	public ObservableScrollView(Context context, AttributeSet attrs) {		
		super(context, attrs);		
	}

	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;		
	}
	
	public interface OnScrollListener {
		public void onScroll(ScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	/**
	 * The base implementation runs first. The listener then gets the offsets in pixels, new
	 * position before old.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {		
		super.onScrollChanged(l, t, oldl, oldt);
		
		if (scrollListener != null) {
			scrollListener.onScroll(this, l, t, oldl, oldt);			
		}

	}
}
