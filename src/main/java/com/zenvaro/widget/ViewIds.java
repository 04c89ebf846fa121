package com.zenvaro.widget;

import com.zenvaro.dalbevel.R;

/**
 * View ids of the widget library: the parts HeadLayout and StateHeadLayout create, and the views
 * StateConstraintLayout looks up in its state layouts.
 */
public final class ViewIds {
    public static final int head_left_image = R.id.head_left_image;
    public static final int head_right_image = R.id.state_head_rightImage;
    public static final int head_right_text = R.id.head_right_text;
    public static final int head_title = R.id.head_title;
    public static final int leftImageId = R.id.head_left_image;
    public static final int rightImageId = R.id.state_head_rightImage;
    public static final int rightTvId = R.id.head_right_text;
    public static final int titleTvId = R.id.head_title;
    public static final int stateImage = R.id.stateImage;
    public static final int stateText = R.id.stateText;
    public static final int stateDetail = R.id.stateDetail;
    public static final int stateRefresh = R.id.stateRefresh;

    private ViewIds() {
    }
}
