/*
 * A list view whose rows can slide sideways to reveal a menu. onTouchEvent tracks one row,
 * swipeLayout, and a gesture state: 0 is undecided, 1 is a horizontal swipe forwarded to the row,
 * and 2 is a vertical scroll left to the list. setAdapter wraps the caller's adapter, so menus are
 * built by the menu creator and menu item clicks reach the click listener. The pixel thresholds
 * come from dp values converted once, at construction.
 */
package com.zenvaro.dalbevel.view.delslideListview;

import android.content.Context;
import androidx.core.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    private static final int TOUCH_STATE_NONE = 0;
    /**
     * Vertical travel beyond which an undecided gesture becomes a scroll. It starts at 5 dp and
     * holds pixels after init.
     */
    private int MAX_Y = 5;
    /**
     * Horizontal travel beyond which an undecided gesture becomes a swipe. It starts at 3 dp and
     * holds pixels after init.
     */
    private int MAX_X = 3;
    private float downX;
    private float downY;
    /**
     * Holds 0 while undecided, 1 while swiping a row and 2 while scrolling. It is reset on each
     * press.
     */
    private int swipeState;
    /**
     * Adapter position under the last press. It becomes -1 after a swiped row ends closed.
     */
    private int touchPosition;
    /**
     * The row receiving swipe events. It is kept between gestures while its menu is open.
     */
    private SwipeLayout swipeLayout;
    private OnSwipeListener swipeListener;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    /**
     * Must run only once, because a second call would convert the already-converted pixel values
     * again. For example, at density 2 the thresholds become 6 px and 10 px.
     */
    private void init() {
        this.MAX_X = this.dpToPx(this.MAX_X);
        this.MAX_Y = this.dpToPx(this.MAX_Y);
        this.swipeState = 0;
    }

    /**
     * The anonymous subclass reads menuCreator and menuItemClickListener each time it is called,
     * so a later setter call takes effect on the next menu or click.
     */
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new SwipeMenuAdapter(this.getContext(), adapter) {
            @Override
            public void createMenu(SwipeMenu menu) {
                if (SwipeMenuListView.this.menuCreator != null) {
                    SwipeMenuListView.this.menuCreator.create(menu);
                }

            }

            @Override
            public void onItemClick(SwipeItemHolder holder, SwipeMenu menu, int index) {
                boolean handled = false;
                if (SwipeMenuListView.this.menuItemClickListener != null) {
                    handled = SwipeMenuListView.this.menuItemClickListener.onMenuItemClick(holder.getPosition(), menu, index);
                }

                // A listener that returns true keeps the menu open. Otherwise, or when there is no
                // listener, the tracked row's menu is closed.
                if (SwipeMenuListView.this.swipeLayout != null && !handled) {
                    SwipeMenuListView.this.swipeLayout.closeMenu();
                }

            }
        });
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        this.closeInterpolator = interpolator;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        this.openInterpolator = interpolator;
    }

    public Interpolator getOpenInterpolator() {
        return this.openInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return this.closeInterpolator;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only a press can start tracking. Later events with no tracked row go straight to the
        // list.
        if (event.getAction() == 0 || this.swipeLayout != null) {
            MotionEventCompat.getActionMasked(event);
            switch (event.getAction()) {
                // ACTION_DOWN.
                case 0:
                    int oldPosition = this.touchPosition;
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.swipeState = 0;
                    this.touchPosition = this.pointToPosition((int) event.getX(), (int) event.getY());
                    // A press on the row whose menu is already open is handed to that row as a
                    // swipe and kept from the list.
                    if (this.touchPosition == oldPosition && this.swipeLayout != null && this.swipeLayout.isOpen()) {
                        this.swipeState = 1;
                        this.swipeLayout.onSwipe(event);
                        return true;
                    }

                    View child = this.getChildAt(this.touchPosition - this.getFirstVisiblePosition());
                    // A press on any other row while a menu is open only closes that menu.
                    // Tracking is dropped, and a cancel copy is sent through this method, which
                    // passes it to the list because no row is tracked.
                    if (this.swipeLayout != null && this.swipeLayout.isOpen()) {
                        this.swipeLayout.closeMenu();
                        this.swipeLayout = null;
                        // close the open menu and cancel the current gesture
                        event = MotionEvent.obtain(event);
                        event.setAction(3);
                        this.onTouchEvent(event);
                        return true;
                    }

                    // Only a SwipeLayout child replaces the tracked row.
                    if (child instanceof SwipeLayout) {
                        this.swipeLayout = (SwipeLayout) child;
                    }

                    if (this.swipeLayout != null) {
                        this.swipeLayout.onSwipe(event);
                    }
                    break;
                // ACTION_UP. Ending a swipe forgets the row unless it stayed open, so onSwipeEnd
                // may receive -1. The list then gets a cancel, so the release is not taken as a
                // click.
                case 1:
                    if (this.swipeState == 1) {
                        if (this.swipeLayout != null) {
                            this.swipeLayout.onSwipe(event);
                            if (!this.swipeLayout.isOpen()) {
                                this.touchPosition = -1;
                                this.swipeLayout = null;
                            }
                        }

                        if (this.swipeListener != null) {
                            this.swipeListener.onSwipeEnd(this.touchPosition);
                        }

                        event.setAction(3);
                        super.onTouchEvent(event);
                        return true;
                    }
                    break;
                // ACTION_MOVE.
                case 2:
                    float dy = Math.abs(event.getY() - this.downY);
                    float dx = Math.abs(event.getX() - this.downX);
                    if (this.swipeState == 1) {
                        if (this.swipeLayout != null) {
                            this.swipeLayout.onSwipe(event);
                        }

                        // During a swipe, the selector's pressed look is cleared and the list's
                        // own gesture is cancelled, so the list does not act on the drag.
                        this.getSelector().setState(new int[]{0});
                        event.setAction(3);
                        super.onTouchEvent(event);
                        return true;
                    }

                    // Vertical travel is tested first and wins. With MAX_X at 6 px and MAX_Y at 10
                    // px, a move of dx 8 and dy 4 starts a swipe, but dx 20 and dy 12 becomes a
                    // scroll. Once decided, the state stays until the next press.
                    if (this.swipeState == TOUCH_STATE_NONE) {
                        if (Math.abs(dy) > (float) this.MAX_Y) {
                            this.swipeState = 2;
                        } else if (dx > (float) this.MAX_X) {
                            this.swipeState = 1;
                            if (this.swipeListener != null) {
                                this.swipeListener.onSwipeStart(this.touchPosition);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            // Presses, releases that are not swipes, and undecided or scrolling moves reach the
            // list here.
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is dp times screen density, truncated.
     * For example, 3 dp at density 1.5 gives 4 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(1, (float) dp, this.getContext().getResources().getDisplayMetrics());
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    /**
     * Returning true keeps the menu open after a menu item click.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * onSwipeStart fires when a move first passes MAX_X. onSwipeEnd fires on the release of a
     * swipe.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }
}
