/*
 * Re-exports the library's styleable attribute arrays and their index constants as public fields
 * in this package. Under Android's styleable convention, each int[] lists one view's attributes
 * and each int is a position within one such array, so an index means something only when read
 * against the array it belongs to. Seven arrays are named here. The index groups follow them, some
 * under prefixed names and others under bare or upper-case names.
 */
package com.zenvaro.widget;

import com.zenvaro.dalbevel.R;

/**
 * The widget library's styleables, under the names its views read them by; the values are those
 * aapt generates from res/values/attrs_widget.xml.
 */
public final class StyleableAttrs {
    /**
     * No instances are created; the class only carries constants.
     */
    private StyleableAttrs() {
    }

    /**
     * CircleBarView's array; its indices are the unprefixed fields further down, not fields with a
     * CircleBarView_ prefix.
     */
    public static final int[] CircleBarView = R.styleable.CircleBarView;

    /**
     * CircularProgressBar's array, paired with the eight prefixed indices below it.
     */
    public static final int[] CircularProgressBar = R.styleable.CircularProgressBar;
    /**
     * These are positions inside CircularProgressBar only; color and colors are separate
     * attributes with separate positions.
     */
    public static final int CircularProgressBar_color = R.styleable.CircularProgressBar_color;
    /**
     * Another strokeWidth index exists for StateImageView, and an unprefixed one for
     * CircleBarView; each fits only its own array.
     */
    public static final int CircularProgressBar_strokeWidth = R.styleable.CircularProgressBar_strokeWidth;
    public static final int CircularProgressBar_arrowWidth = R.styleable.CircularProgressBar_arrowWidth;
    public static final int CircularProgressBar_sweptAngle = R.styleable.CircularProgressBar_sweptAngle;
    public static final int CircularProgressBar_colors = R.styleable.CircularProgressBar_colors;
    public static final int CircularProgressBar_rotationSpeed = R.styleable.CircularProgressBar_rotationSpeed;
    public static final int CircularProgressBar_sweepSpeed = R.styleable.CircularProgressBar_sweepSpeed;
    public static final int CircularProgressBar_fillEndCap = R.styleable.CircularProgressBar_fillEndCap;

    /**
     * StateHeadLayout's array, with its title, left-side and right-side indices.
     */
    public static final int[] StateHeadLayout = R.styleable.StateHeadLayout;
    public static final int StateHeadLayout_leftImage = R.styleable.StateHeadLayout_leftImage;
    /**
     * HeadLayout also has a titleText index, under TITLE_TEXT; the two are not interchangeable,
     * because each is a position in a different array.
     */
    public static final int StateHeadLayout_titleText = R.styleable.StateHeadLayout_titleText;
    /**
     * leftClick and rightClick belong to this array; HeadLayout's matching entries are
     * LEFT_IMAGE_CLICK and RIGHT_CLICK.
     */
    public static final int StateHeadLayout_leftClick = R.styleable.StateHeadLayout_leftClick;
    public static final int StateHeadLayout_rightClick = R.styleable.StateHeadLayout_rightClick;
    public static final int StateHeadLayout_headBackgroundColor = R.styleable.StateHeadLayout_headBackgroundColor;
    public static final int StateHeadLayout_titleTextColor = R.styleable.StateHeadLayout_titleTextColor;
    public static final int StateHeadLayout_titleTextSize = R.styleable.StateHeadLayout_titleTextSize;
    public static final int StateHeadLayout_titleMaxLines = R.styleable.StateHeadLayout_titleMaxLines;
    public static final int StateHeadLayout_titlePadding = R.styleable.StateHeadLayout_titlePadding;
    public static final int StateHeadLayout_titleBold = R.styleable.StateHeadLayout_titleBold;
    public static final int StateHeadLayout_leftImageColor = R.styleable.StateHeadLayout_leftImageColor;
    public static final int StateHeadLayout_leftPressColor = R.styleable.StateHeadLayout_leftPressColor;
    public static final int StateHeadLayout_leftMargin = R.styleable.StateHeadLayout_leftMargin;
    /**
     * The right-side entries mirror the left ones and add text, text color, pressed text color,
     * text size and text margin.
     */
    public static final int StateHeadLayout_rightImage = R.styleable.StateHeadLayout_rightImage;
    public static final int StateHeadLayout_rightImageColor = R.styleable.StateHeadLayout_rightImageColor;
    public static final int StateHeadLayout_rightPressColor = R.styleable.StateHeadLayout_rightPressColor;
    public static final int StateHeadLayout_rightMargin = R.styleable.StateHeadLayout_rightMargin;
    public static final int StateHeadLayout_rightPadding = R.styleable.StateHeadLayout_rightPadding;
    public static final int StateHeadLayout_rightText = R.styleable.StateHeadLayout_rightText;
    public static final int StateHeadLayout_rightTextColor = R.styleable.StateHeadLayout_rightTextColor;
    public static final int StateHeadLayout_rightTextPressColor = R.styleable.StateHeadLayout_rightTextPressColor;
    public static final int StateHeadLayout_rightTextSize = R.styleable.StateHeadLayout_rightTextSize;
    public static final int StateHeadLayout_rightTextMargin = R.styleable.StateHeadLayout_rightTextMargin;

    /**
     * StateImageView's array; its color entries share attribute names with StateTextView's but
     * hold positions in this array.
     */
    public static final int[] StateImageView = R.styleable.StateImageView;
    public static final int StateImageView_useStateDrawable = R.styleable.StateImageView_useStateDrawable;
    public static final int StateImageView_normalColor = R.styleable.StateImageView_normalColor;
    public static final int StateImageView_alphaFactor = R.styleable.StateImageView_alphaFactor;
    public static final int StateImageView_pressColor = R.styleable.StateImageView_pressColor;
    public static final int StateImageView_selectedColor = R.styleable.StateImageView_selectedColor;
    public static final int StateImageView_disabledColor = R.styleable.StateImageView_disabledColor;
    /**
     * The strokeWidth here is StateImageView's own index, distinct from the CircularProgressBar
     * and CircleBarView ones.
     */
    public static final int StateImageView_imageSrc = R.styleable.StateImageView_imageSrc;
    public static final int StateImageView_strokeWidth = R.styleable.StateImageView_strokeWidth;
    public static final int StateImageView_strokeHeight = R.styleable.StateImageView_strokeHeight;

    /**
     * StateTextView's array: the same five color and alpha attributes as StateImageView, then four
     * side drawables and a drawable size.
     */
    public static final int[] StateTextView = R.styleable.StateTextView;
    public static final int StateTextView_normalColor = R.styleable.StateTextView_normalColor;
    public static final int StateTextView_alphaFactor = R.styleable.StateTextView_alphaFactor;
    public static final int StateTextView_pressColor = R.styleable.StateTextView_pressColor;
    public static final int StateTextView_selectedColor = R.styleable.StateTextView_selectedColor;
    public static final int StateTextView_disabledColor = R.styleable.StateTextView_disabledColor;
    /**
     * The horizontal drawables are named start and end rather than left and right.
     */
    public static final int StateTextView_startDrawable = R.styleable.StateTextView_startDrawable;
    public static final int StateTextView_endDrawable = R.styleable.StateTextView_endDrawable;
    public static final int StateTextView_topDrawable = R.styleable.StateTextView_topDrawable;
    public static final int StateTextView_bottomDrawable = R.styleable.StateTextView_bottomDrawable;
    /**
     * One width index and one height index serve all four drawable positions.
     */
    public static final int StateTextView_drawableWidth = R.styleable.StateTextView_drawableWidth;
    public static final int StateTextView_drawableHeight = R.styleable.StateTextView_drawableHeight;

    // CircleBarView reads its entries by their bare attribute names.
    public static final int progressColor = R.styleable.CircleBarView_progressColor;
    /**
     * Like progressColor, these unprefixed names are positions in CircleBarView's array and must
     * be read against that array.
     */
    public static final int trackColor = R.styleable.CircleBarView_trackColor;
    public static final int startAngle = R.styleable.CircleBarView_startAngle;
    public static final int sweepAngle = R.styleable.CircleBarView_sweepAngle;
    public static final int showText = R.styleable.CircleBarView_showText;
    public static final int filled = R.styleable.CircleBarView_filled;
    /**
     * The unprefixed strokeWidth belongs to CircleBarView; the prefixed strokeWidth fields above
     * belong to other arrays.
     */
    public static final int strokeWidth = R.styleable.CircleBarView_strokeWidth;
    public static final int textColor = R.styleable.CircleBarView_textColor;
    public static final int textSize = R.styleable.CircleBarView_textSize;

    // StateConstraintLayout.
    public static final int[] stateConstraintLayout = R.styleable.StateConstraintLayout;
    /**
     * These four are positions in the StateConstraintLayout array held by stateConstraintLayout.
     */
    public static final int headSafeMargin = R.styleable.StateConstraintLayout_headSafeMargin;
    /**
     * Loading, empty and error layout entries; LayoutIds holds layouts for the same three states.
     */
    public static final int loadingLayout = R.styleable.StateConstraintLayout_loadingLayout;
    public static final int emptyLayout = R.styleable.StateConstraintLayout_emptyLayout;
    public static final int errorLayout = R.styleable.StateConstraintLayout_errorLayout;

    // HeadLayout.
    public static final int[] HEAD_LAYOUT = R.styleable.HeadLayout;
    /**
     * From here on, the upper-case names index HEAD_LAYOUT; HeadLayout's attribute names differ
     * from StateHeadLayout's, for example leftImageSrc against leftImage.
     */
    public static final int LEFT_IMAGE_SRC = R.styleable.HeadLayout_leftImageSrc;
    public static final int LEFT_IMAGE_NORMAL_COLOR = R.styleable.HeadLayout_leftImageNormalColor;
    public static final int LEFT_IMAGE_PRESS_COLOR = R.styleable.HeadLayout_leftImagePressColor;
    /**
     * HeadLayout has size entries for both images, which StateHeadLayout lacks; StateHeadLayout
     * has side margins and padding instead.
     */
    public static final int LEFT_IMAGE_SIZE = R.styleable.HeadLayout_leftImageSize;
    public static final int LEFT_IMAGE_CLICK = R.styleable.HeadLayout_leftImageClick;
    public static final int TITLE_TEXT = R.styleable.HeadLayout_titleText;
    public static final int TITLE_COLOR = R.styleable.HeadLayout_titleColor;
    public static final int TITLE_SIZE = R.styleable.HeadLayout_titleSize;
    public static final int TITLE_MAX_LINES = R.styleable.HeadLayout_titleMaxLines;
    /**
     * TITLE_MARGIN has no StateHeadLayout match by name; StateHeadLayout uses titlePadding.
     */
    public static final int TITLE_MARGIN = R.styleable.HeadLayout_titleMargin;
    public static final int TITLE_BOLD = R.styleable.HeadLayout_titleBold;
    public static final int RIGHT_IMAGE_SRC = R.styleable.HeadLayout_rightImageSrc;
    public static final int RIGHT_IMAGE_NORMAL_COLOR = R.styleable.HeadLayout_rightImageNormalColor;
    public static final int RIGHT_IMAGE_PRESS_COLOR = R.styleable.HeadLayout_rightImagePressColor;
    public static final int RIGHT_IMAGE_SIZE = R.styleable.HeadLayout_rightImageSize;
    /**
     * RIGHT_CLICK and LEFT_IMAGE_CLICK are the two click entries of this array.
     */
    public static final int RIGHT_CLICK = R.styleable.HeadLayout_rightClick;
    /**
     * The right text entries share attribute names with StateHeadLayout's right text set, but they
     * are positions in HEAD_LAYOUT.
     */
    public static final int RIGHT_TEXT = R.styleable.HeadLayout_rightText;
    public static final int RIGHT_TEXT_COLOR = R.styleable.HeadLayout_rightTextColor;
    public static final int RIGHT_TEXT_PRESS_COLOR = R.styleable.HeadLayout_rightTextPressColor;
    public static final int RIGHT_TEXT_SIZE = R.styleable.HeadLayout_rightTextSize;
    public static final int RIGHT_TEXT_MARGIN = R.styleable.HeadLayout_rightTextMargin;
}
