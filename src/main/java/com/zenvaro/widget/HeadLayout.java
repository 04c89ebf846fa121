/*
 * A title bar that reads its styled attributes in the constructor and adds up to four children: a
 * left icon, a centred title, a right icon and a right text. Each add method builds its view only
 * once. It starts from params that pin all four sides to the parent, then unsets one side so the
 * view hugs the left or right edge. Click handlers named in XML are looked up by reflection on the
 * first click, by walking the view's context chain. setTitleText and setTitleTextColor expect
 * addTitle to have run first.
 */
package com.zenvaro.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HeadLayout extends ConstraintLayout {
    /**
     * Each of these four fields stays null until its add method runs, so the getters below can
     * return null.
     */
    private StateImageView leftImage;
    private AppCompatTextView titleTv;
    private StateImageView rightImage;
    private StateTextView rightTv;

    public HeadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private ConstraintLayout.LayoutParams createDefaultParams() {
        // A view with these params is centred in the bar on both axes until a caller unsets one
        // side.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        return params;
    }

    private StateImageView createImageView(Context context, @DrawableRes int src, int normalColor, int pressColor, int id,
                                           String click) {
        final StateImageView imageView = new StateImageView(context);
        // The view is clickable so that it takes touches and can show its pressed colour even when
        // no handler name was given.
        imageView.setImageAttributes(src, normalColor, pressColor, 1);
        imageView.setClickable(true);
        imageView.setId(id);

        if (click != null) {
            imageView.setOnClickListener(new ClickMethodListener(imageView, click));
        }

        return imageView;
    }

    private void applyAttributes(Context context, @Nullable AttributeSet attrs) {
        // The array holds pooled resources, so it is recycled once all four sections below have
        // read from it.
        final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.HEAD_LAYOUT);

        // -1 marks the attribute as absent, and then no left image is added at all. The colour,
        // size and click attributes are read only inside this branch.
        int leftSrc = ta.getResourceId(StyleableAttrs.LEFT_IMAGE_SRC, -1);
        int leftNormalColor, leftPressColor, leftSize;
        String leftClick;
        if (leftSrc != -1) {
            leftNormalColor = ta.getColor(StyleableAttrs.LEFT_IMAGE_NORMAL_COLOR, 0x99000000);
            leftPressColor = ta.getColor(StyleableAttrs.LEFT_IMAGE_PRESS_COLOR, 0x60000000);
            // The size attribute is read in pixels and passed to addLeftImage, which uses it as
            // the left margin.
            leftSize = ta.getDimensionPixelSize(StyleableAttrs.LEFT_IMAGE_SIZE, 0);
            leftClick = ta.getString(StyleableAttrs.LEFT_IMAGE_CLICK);
            addLeftImage(context, leftSrc, leftNormalColor, leftPressColor, leftSize, leftClick);
        }

        // getString returns null only when the attribute is missing. An empty title attribute
        // still adds a title view.
        final CharSequence text = ta.getString(StyleableAttrs.TITLE_TEXT);
        if (text != null) {
            final int titleColor = ta.getColor(StyleableAttrs.TITLE_COLOR, 0xFF000000);
            // The fallback of 36 is raw pixels, not sp, because addTitle applies the size with
            // COMPLEX_UNIT_PX.
            final int titleSize = ta.getDimensionPixelSize(StyleableAttrs.TITLE_SIZE, 36);
            int maxLines = ta.getInt(StyleableAttrs.TITLE_MAX_LINES, 1);
            final int textLeftRight = ta.getDimensionPixelSize(StyleableAttrs.TITLE_MARGIN, 0);
            final boolean isBold = ta.getBoolean(StyleableAttrs.TITLE_BOLD, true);
            addTitle(text, titleColor, titleSize, maxLines, textLeftRight, isBold);
        }

        int rightSrc = ta.getResourceId(StyleableAttrs.RIGHT_IMAGE_SRC, -1);
        int rightNormalColor, rightPressColor, rightSize;
        String rightClick;
        if (rightSrc != -1) {
            rightNormalColor = ta.getColor(StyleableAttrs.RIGHT_IMAGE_NORMAL_COLOR, 0x99000000);
            rightPressColor = ta.getColor(StyleableAttrs.RIGHT_IMAGE_PRESS_COLOR, 0x60000000);
            rightSize = ta.getDimensionPixelSize(StyleableAttrs.RIGHT_IMAGE_SIZE, 0);
            rightClick = ta.getString(StyleableAttrs.RIGHT_CLICK);
            addRightImage(context, rightSrc, rightNormalColor, rightPressColor, rightSize, rightClick);
        }

        final CharSequence rightTvText = ta.getString(StyleableAttrs.RIGHT_TEXT);
        if (rightTvText != null) {
            // The right text reads the same click attribute as the right image, so when both are
            // declared they call the same method.
            rightClick = ta.getString(StyleableAttrs.RIGHT_CLICK);
            final int rightTvColor = ta.getColor(StyleableAttrs.RIGHT_TEXT_COLOR, 0x99000000);
            final int rightTvPressColor = ta.getColor(StyleableAttrs.RIGHT_TEXT_PRESS_COLOR, 0x60000000);
            // As with the title, the fallback 28 is in pixels, since addRightText sets the size
            // with COMPLEX_UNIT_PX.
            final float rightTvSize = ta.getDimension(StyleableAttrs.RIGHT_TEXT_SIZE, 28);
            final int rightTvMarginEnd = ta.getDimensionPixelSize(StyleableAttrs.RIGHT_TEXT_MARGIN, 0);
            addRightText(context, rightTvText, rightTvColor, rightTvPressColor, rightTvSize, rightTvMarginEnd, rightClick);
        }

        ta.recycle();
    }

    public void addLeftImage(Context context, @DrawableRes int src, int normalColor, int pressColor, int leftMargin,
                             String click) {
        // A second call returns early, so the first icon and its settings are kept.
        if (leftImage != null) {
            return;
        }

        ConstraintLayout.LayoutParams params = createDefaultParams();
        // Height -1 is MATCH_PARENT, so the icon fills the bar's height. Setting rightToRight to
        // -1 unsets that constraint, leaving the icon tied to the left edge.
        params.height = params.rightToRight = -1;
        params.leftMargin = leftMargin;

        leftImage = createImageView(context, src, normalColor, pressColor, ViewIds.leftImageId, click);
        leftImage.setId(ViewIds.leftImageId);

        addView(leftImage, params);
    }

    public void addRightImage(Context context, @DrawableRes int src, int normalColor, int pressColor, int rightMargin,
                              String click) {
        if (rightImage != null) {
            return;
        }

        ConstraintLayout.LayoutParams params = createDefaultParams();
        // Unsetting the left constraint leaves the icon tied to the right and vertically centred,
        // with rightMargin pushing it in from the edge.
        params.leftToLeft = -1;
        params.rightMargin = rightMargin;

        rightImage = createImageView(context, src, normalColor, pressColor, ViewIds.rightImageId, click);
        addView(rightImage, params);
    }

    public void addRightText(Context context, CharSequence text, int normalColor, int pressColor, float size,
                             int rightMarginEnd, String click) {
        if (rightTv != null) {
            return;
        }

        ConstraintLayout.LayoutParams params = createDefaultParams();
        params.leftToLeft = -1;
        params.rightMargin = rightMarginEnd;

        // StateTextView is assignable to AppCompatTextView, which is why getRightTv can return
        // this field as that type.
        rightTv = new StateTextView(context);
        rightTv.setText(text);
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        rightTv.setClickable(true);
        // Both colours go to StateTextView, which is given the normal and the pressed colour
        // together instead of a single text colour.
        rightTv.setStateTextColors(normalColor, pressColor);

        if (click != null) {
            rightTv.setOnClickListener(new ClickMethodListener(rightTv, click));
        }

        rightTv.setId(ViewIds.rightTvId);
        addView(rightTv, params);
    }

    public void addTitle(CharSequence text, int color, float size, int maxLines, int textLeftRight, boolean bold) {
        if (titleTv != null) {
            return;
        }

        ConstraintLayout.LayoutParams params = createDefaultParams();
        // Without constrainedWidth, a wrap_content title could grow past the parent's edges. With
        // it, a long title stays within the margins and is cut with an ellipsis after maxLines
        // lines.
        params.constrainedWidth = true;
        params.leftMargin = textLeftRight;
        params.rightMargin = textLeftRight;

        titleTv = new AppCompatTextView(getContext());
        titleTv.setText(text);
        titleTv.setTextColor(color);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setMaxLines(maxLines);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        // When bold is false, no typeface is set, so the view keeps its default one.
        if (bold) {
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        titleTv.setId(ViewIds.titleTvId);
        addView(titleTv, params);
    }

    public StateImageView getLeftImage() {
        return leftImage;
    }

    public StateImageView getRightImage() {
        return rightImage;
    }

    public AppCompatTextView getRightTv() {
        return rightTv;
    }

    public AppCompatTextView getTitleTv() {
        return titleTv;
    }

    public void setLeftOnClick(OnClickListener l) {
        if (leftImage != null) {
            leftImage.setOnClickListener(l);
        }
    }

    /**
     * One listener serves both right-hand views, so it should check v if it needs to know which
     * one was tapped.
     */
    public void setRightOnClick(OnClickListener l) {
        if (rightTv != null) {
            rightTv.setOnClickListener(l);
        }
        if (rightImage != null) {
            rightImage.setOnClickListener(l);
        }
    }

    public void setTitleText(CharSequence text) {
        // A title view must already exist, from the title attribute or from addTitle.
        titleTv.setText(text);
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleTv.setTextColor(color);
    }

    /**
     * Calls a public method with a single View parameter, looked up by name on the
     * view's context or one of its base contexts, like android:onClick does.
     */
    private static class ClickMethodListener implements OnClickListener {
        private final View view;
        private final String methodName;
        /**
         * The handler context and method are both null until the first click finds them. After
         * that they are cached for every later click.
         */
        private Context handlerContext;
        private Method handlerMethod;

        public ClickMethodListener(View view, String methodName) {
            this.view = view;
            this.methodName = methodName;
        }

        @Override
        public void onClick(View v) {
            // The lookup runs on the first click rather than when the bar is built. Later clicks
            // reuse the cached method.
            if (handlerMethod == null) {
                findHandlerMethod(view.getContext(), methodName);
            }
            try {
                // The method is invoked on the context where it was found, with the clicked view
                // as its single argument. Failures are rethrown as IllegalStateException.
                handlerMethod.invoke(handlerContext, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Could not execute method for android:onClick", e);
            }
        }

        private void findHandlerMethod(Context context, String methodName) {
            while (context != null) {
                try {
                    // Restricted contexts are skipped and the walk moves on to their base context.
                    if (!context.isRestricted()) {
                        // getMethod finds only public methods, including inherited ones, whose one
                        // parameter is exactly View.
                        final Method method = context.getClass().getMethod(this.methodName, View.class);
                        if (method != null) {
                            handlerMethod = method;
                            handlerContext = context;
                            return;
                        }
                    }
                } catch (NoSuchMethodException e) {
                    // not declared on this context, try its base context
                }
                // The walk unwraps ContextWrapper layers one by one, for example from a theme
                // wrapper down to the activity it wraps. It stops at a context that is not a
                // wrapper.
                if (context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                } else {
                    context = null;
                }
            }

            // Reached only when no context in the chain declares the method. The error names the
            // view's id entry when the view has an id.
            final int id = view.getId();
            final String idText = id == NO_ID ? "" : " with id '" +
                    view.getContext().getResources().getResourceEntryName(id) + "'";
            throw new IllegalStateException("Could not find method " + this.methodName + "(View) in a parent or ancestor"
                    + " Context for android:onClick attribute defined on view " + view.getClass() + idText);
        }
    }
}
