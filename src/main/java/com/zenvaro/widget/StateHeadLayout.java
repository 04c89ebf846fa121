/*
 * Builds a title bar inside a constraint layout from XML attributes. It has an optional centered
 * title, a left image button, and a right image button and/or a right text button. Each part is
 * created by an add method that runs at most once, so later add calls cannot replace parts
 * declared in XML. A click is handled either by a method name, resolved by reflection on the first
 * click the way android:onClick works, or by a listener set afterwards. Every part uses the
 * inherited headSafeMargin as its height and is pinned to the parent's top edge.
 */
package com.zenvaro.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StateHeadLayout extends StateConstraintLayout {

    private StateImageView leftImage;
    private StateImageView rightImage;
    private StateTextView rightTv;
    private AppCompatTextView titleTv;

    public StateHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Order matters here: the title is added first and spans the full width, so the image and text
     * buttons added after it are drawn above it.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        int[] attrIds = StyleableAttrs.StateHeadLayout;

        final TypedArray a = context.obtainStyledAttributes(attrs, attrIds);

        // -1 marks an image attribute as unset; an image is added only when an id is given.
        final int leftImageDrawable = a.getResourceId(StyleableAttrs.StateHeadLayout_leftImage, -1);
        final CharSequence titleText = a.getString(StyleableAttrs.StateHeadLayout_titleText);
        final String leftOnclick = a.getString(StyleableAttrs.StateHeadLayout_leftClick);
        // The right image and the right text share one click method name.
        final String rightOnclick = a.getString(StyleableAttrs.StateHeadLayout_rightClick);
        // Title colors and sizes are read only when title text exists. The 36 and the other
        // dimension defaults are raw pixels, not dp.
        if (titleText != null) {
            final int titleBackgroundColor = a.getColor(StyleableAttrs.StateHeadLayout_headBackgroundColor, Color.WHITE);
            addTitleText(titleText, a.getColor(StyleableAttrs.StateHeadLayout_titleTextColor, Color.BLACK),//title color
                    a.getDimensionPixelSize(StyleableAttrs.StateHeadLayout_titleTextSize, 36),//title text size
                    a.getInt(StyleableAttrs.StateHeadLayout_titleMaxLines, 1),//title max lines
                    a.getDimensionPixelSize(StyleableAttrs.StateHeadLayout_titlePadding, 0),//title padding
                    titleBackgroundColor,//title background
                    a.getBoolean(StyleableAttrs.StateHeadLayout_titleBold, true));//title text style bold or not
        }

        if (leftImageDrawable != -1) {
            addLeftImage(context, leftImageDrawable,
                    a.getColor(StyleableAttrs.StateHeadLayout_leftImageColor, 0x99000000),
                    a.getColor(StyleableAttrs.StateHeadLayout_leftPressColor, 0x60000000),
                    a.getDimensionPixelSize(StyleableAttrs.StateHeadLayout_leftMargin, 0),
                    leftOnclick);
        }
        int rightImage = a.getResourceId(StyleableAttrs.StateHeadLayout_rightImage, -1);
        if (rightImage != -1) {
            addRightImage(context, rightImage,
                    a.getColor(StyleableAttrs.StateHeadLayout_rightImageColor, 0x99000000),
                    a.getColor(StyleableAttrs.StateHeadLayout_rightPressColor, 0x60000000),
                    a.getDimensionPixelSize(StyleableAttrs.StateHeadLayout_rightMargin, 0),
                    rightOnclick,
                    a.getDimensionPixelSize(StyleableAttrs.StateHeadLayout_rightPadding, 0));
        }

        final CharSequence rightText = a.getString(StyleableAttrs.StateHeadLayout_rightText);
        if (rightText != null) {
            addRightText(context, rightText,
                    a.getColor(StyleableAttrs.StateHeadLayout_rightTextColor, 0x99000000),
                    a.getColor(StyleableAttrs.StateHeadLayout_rightTextPressColor, 0x60000000),
                    a.getDimension(StyleableAttrs.StateHeadLayout_rightTextSize, 28.0f),
                    a.getDimensionPixelSize(StyleableAttrs.StateHeadLayout_rightTextMargin, 0),
                    rightOnclick);
        }
        a.recycle();
    }

    /**
     * Does nothing without a left image or when normalColor is 0. A pressColor of 0 keeps the
     * image's current press color and replaces only the normal one.
     */
    public static void setLeftImageColors(StateHeadLayout headLayout, int normalColor, int pressColor) {
        if (headLayout.leftImage == null) {
            return;
        }
        if (normalColor != 0) {
            if (pressColor != 0) {
                headLayout.leftImage.setNormalAndPressColors(normalColor, pressColor);
            } else {
                headLayout.leftImage.setNormalColor(normalColor);
            }
        }
    }

    /**
     * An alpha factor of 1.0 makes the image a tinted drawable whose color state list switches
     * between the normal and press colors.
     */
    private StateImageView createImageView(Context context, int imageId, int normalColor,
                                            int pressColor, int viewId, String clickMethodName) {
        final StateImageView imageView = new StateImageView(context);
        imageView.setImageAttributes(imageId, normalColor, pressColor, 1.0f);
        imageView.setClickable(true);
        imageView.setId(viewId);
        // A null method name leaves the view without a listener; setLeftOnClick or setRightOnClick
        // can attach one later.
        if (clickMethodName != null) {
            imageView.setOnClickListener(new ClickHandler(imageView, clickMethodName));
        }

        return imageView;
    }

    public void addLeftImage(Context context, int leftImage, int normalColor,
                                int pressColor, int startMargin, String onClickMethod) {
        // Only the first call has an effect; later calls return before touching the layout.
        if (this.leftImage != null) {
            return;
        }
        // Wrap-content width and headSafeMargin height, pinned to the parent's top-left corner
        // with startMargin as the left offset.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, headSafeMargin);
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = LayoutParams.PARENT_ID;
        layoutParams.leftMargin = startMargin;

        this.leftImage = createImageView(context, leftImage, normalColor, pressColor, ViewIds.head_left_image, onClickMethod);

        leftImage = this.leftImage.getId();
        this.leftImage.setId(leftImage);

        addView(this.leftImage, layoutParams);
    }


    public void addRightImage(Context context, int rightImageId, int normalColor, int pressColor,
                              int endMargin, String onClickMethod, int paddingY) {
        if (this.rightImage != null) {
            return;
        }

        // The right image and the right text both pin to the parent's right edge, so when both
        // exist they occupy the same spot.
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, headSafeMargin);
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.rightToRight = LayoutParams.PARENT_ID;
        layoutParams.rightMargin = endMargin;

        this.rightImage = createImageView(context, rightImageId, normalColor, pressColor, ViewIds.head_right_image, onClickMethod);

        // When paddingY is above zero, the image is padded top and bottom by paddingY and on the
        // right by endMargin, in addition to its right margin.
        if (paddingY > 0) {
            this.rightImage.setPadding(0, paddingY, endMargin, paddingY);
        }

        addView(rightImage, layoutParams);
    }

    public void addRightText(Context context, CharSequence textContent, int normalColor, int pressColor, float textSizePx, int endMargin, String onclick) {
        if (rightTv != null) {
            return;
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, headSafeMargin);
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.rightToRight = LayoutParams.PARENT_ID;
        layoutParams.rightMargin = endMargin;

        rightTv = new StateTextView(context);
        rightTv.setGravity(Gravity.CENTER_VERTICAL);
        rightTv.setText(textContent);
        // The size is in pixels, matching the getDimension value passed from readAttributes.
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        rightTv.setClickable(true);
        // Selected and disabled states reuse the normal color; only pressing changes the text
        // color.
        rightTv.setStateTextColors(normalColor, pressColor);

        if (onclick != null) {
            rightTv.setOnClickListener(new ClickHandler(rightTv, onclick));
        }
        rightTv.setId(ViewIds.head_right_text);
        addView(rightTv, layoutParams);
    }

    public void addTitleText(CharSequence titleText, int textColor, float textSizePx, int maxLine,
                             int paddingX, int backgroundColor, boolean isBoldText) {
        if (titleTv != null) {
            return;
        }
        // Width 0 with both sides pinned to the parent stretches the title across the whole bar;
        // the horizontal padding then insets the text from both ends.
        LayoutParams layoutParams = new LayoutParams(0, headSafeMargin);
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = LayoutParams.PARENT_ID;
        layoutParams.rightToRight = LayoutParams.PARENT_ID;

        titleTv = new AppCompatTextView(getContext());
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(paddingX, 0, paddingX, 0);
        titleTv.setText(titleText);
        titleTv.setBackgroundColor(backgroundColor);
        titleTv.setTextColor(textColor);
        // Text longer than maxLine lines is cut with an ellipsis at the end.
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setMaxLines(maxLine);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        titleTv.setId(ViewIds.head_title);
        if (isBoldText) {
            Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            titleTv.setTypeface(typeface);
        }

        addView(titleTv, layoutParams);
    }

    /**
     * Each getter returns null when its part was never added.
     */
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

    /**
     * The argument is passed straight to setBackgroundColor as a color value. Like the other title
     * setters, this needs the title to exist, since titleTv is otherwise null.
     */
    public void setHeadBackgroundColor(int colorResId) {
        titleTv.setBackgroundColor(colorResId);
    }

    public void setLeftOnClick(OnClickListener listener) {
        if (leftImage != null) {
            leftImage.setOnClickListener(listener);
        }
    }

    /**
     * Replaces any reflective click handler on both the right text and the right image with the
     * same listener.
     */
    public void setRightOnClick(OnClickListener listener) {
        if (rightTv != null) {
            rightTv.setOnClickListener(listener);
        }
        if (rightImage != null) {
            rightImage.setOnClickListener(listener);
        }
    }

    public void setTitleText(CharSequence title) {
        titleTv.setText(title);
    }

    public void setTitleTextColor(int colorResId) {
        titleTv.setTextColor(colorResId);
    }

    /**
     * Works like android:onClick. The method is looked up on the first click, then the method and
     * the context that owns it are cached for later clicks.
     */
    private static class ClickHandler implements View.OnClickListener {

        private final View view;
        private final String methodName;
        private Context context;
        private Method method;

        public ClickHandler(View view, String methodName) {
            this.view = view;
            this.methodName = methodName;
        }

        /**
         * Walks from the view's context through each ContextWrapper base context. It takes the
         * first non-restricted context whose class has a public method with this name and one View
         * parameter; getMethod also finds inherited public methods. If the chain ends without a
         * match, an IllegalStateException names the view class and, when the view has an id, its
         * resource entry name.
         */
        private void resolveHandlerMethod(Context context, String methodName) {

            while (context != null) {
                try {

                    if (!context.isRestricted()) {
                        final Method method = context.getClass().getMethod(methodName, View.class);
                        if (method != null) {
                            this.method = method;
                            this.context = context;
                            return;
                        }
                    }
                } catch (NoSuchMethodException e) {
                    // Failed to find method, keep searching up the hierarchy.
                }

                if (context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                } else {
                    context = null;
                }
            }

            final int id = view.getId();
            final String idText = id == NO_ID ? "" : " with id '"
                    + view.getContext().getResources().getResourceEntryName(id) + "'";
            throw new IllegalStateException("Could not find method " + methodName
                    + "(View) in a parent or ancestor Context for android:onClick "
                    + "attribute defined on view " + view.getClass() + idText);
        }

        @Override
        public void onClick(View v) {
            // Because resolution happens on the first click, a missing method is reported at that
            // point, not when the layout is inflated.
            if (method == null) {
                resolveHandlerMethod(view.getContext(), methodName);
            }

            try {
                // Access failures and exceptions thrown by the target method are rethrown as
                // IllegalStateException with the cause attached.
                method.invoke(context, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Could not execute method for android:onClick", e);
            }
        }
    }
}
