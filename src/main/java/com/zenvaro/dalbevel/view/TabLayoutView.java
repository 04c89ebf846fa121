/*
 * Builds a row of equal-width tabs, each with an icon, a label and a hidden badge, and switches
 * icon and label colour when a tab is tapped. The setters only store values, so setItems,
 * setIconSize, setTextStyle and setShowDotsNum must run before buildTabs, which reads them to
 * create the child views. buildTabs fills three parallel lists, one entry per label, and both
 * setSelectStyle and setBadgeCount index into them. A tap restyles the tabs first and then passes
 * the tab index to the listener.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义底部导航栏View
 */
public class TabLayoutView extends LinearLayout {
    private Context context;
    /**
     * 标签文字串数组
     */
    private String[] labels;
    /**
     *  图标 选中时数组
     */
    private int[] selectedIcons;
    /**
     * 图标 未选中时的数组
     */
    private int[] normalIcons;
    /**
     * 图标长度
     */
    private int iconWidth;
    /**
     * 图标高度
     */
    private int iconHeight;
    /**
     * 标签文字大小
     */
    private int labelTextSize;
    /**
     * 未选中时文字颜色
     */
    private int normalTextColor;
    /**
     * 选中时文字颜色
     */
    private int selectedTextColor;
    /**
     * 选中标签索引，默认为第一个
     */
    private int selectedIndex = 0;
    /**
     * 存储文字标签的view数组集合
     */
    private List<TextView> labelViews;
    /**
     * 存储图标的view数组集合
     */
    private List<ImageView> iconViews;
    /**
     * 存放红点数量的数组集合
     */
    private List<TextView> badgeViews;

    /**
     * Decides both the badge size in buildTabs and whether setBadgeCount shows the number, so
     * changing it after buildTabs only affects the text.
     */
    private boolean showDotsNum = true;

    /**
     * 标签点击事件监听器
     */
    private OnItemClickListener itemClickListener;

    public TabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnItemOnclickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void setShowDotsNum(boolean flag) {
        showDotsNum = flag;
    }

    /**
     * The icon arrays are indexed by label position, so each must be at least as long as labels;
     * selectedIndex is the tab highlighted when buildTabs finishes.
     */
    public void setItems(String[] labels, int[] selectedIcons, int[] normalIcons, int selectedIndex) {
        this.labels = labels;
        this.selectedIcons = selectedIcons;
        this.normalIcons = normalIcons;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Width and height are taken in dp and stored in pixels, because buildTabs uses them directly
     * as icon layout sizes.
     */
    public void setIconSize(int width, int height) {
        this.iconWidth = dpToPx(context, width);
        this.iconHeight = dpToPx(context, height);
    }

    /**
     * The two colours are resource ids, since setSelectStyle resolves them through
     * getResources().getColor; the text size goes to TextView.setTextSize and so is in sp.
     */
    public void setTextStyle(int labelTextSize, int normalTextColor, int selectedTextColor) {
        this.labelTextSize = labelTextSize;
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * Must run only once the items and styles are set; calling it again replaces the lists but
     * adds another set of tabs after the existing children.
     */
    public void buildTabs() {
        /**
         * 初始化存放控件的数组集合
         */
        labelViews = new ArrayList<>();
        iconViews = new ArrayList<>();
        badgeViews = new ArrayList<>();
        //设置为水平方向
        setOrientation(HORIZONTAL);
        /**
         * 当水平方向时，设置每个标签的权重
         */
        LayoutParams tabItemWidthParams = new LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 makes the row split its width evenly, e.g. four tabs each get a
        // quarter; the same params object is reused for every tab.
        tabItemWidthParams.weight = 1;
        tabItemWidthParams.width = 0;
        /**
         * 设置标签文字的样式：居中
         */
        LayoutParams labelItemParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelItemParams.gravity = Gravity.CENTER;
        /**
         * 设置标签图标的样式：居中
         */
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        // Centres the icon in its RelativeLayout, which spans the tab's full width, so the icon
        // sits in the middle of the tab.
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        /**
         * 标签图标布局的样式
         */
        RelativeLayout.LayoutParams iconContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0, length = labels.length; i < length; i++) {
            LinearLayout item = new LinearLayout(this.context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            addView(item, tabItemWidthParams);
            RelativeLayout iconLayout = new RelativeLayout(this.context);
            item.addView(iconLayout, iconContainerParams);

            final ImageView icon = new ImageView(this.context);
            icon.setImageResource(selectedIcons[i]);
            // Each icon gets a distinct id, 100 plus its index, because the badge's RIGHT_OF and
            // ALIGN_TOP rules point at it by id.
            icon.setId(100+i);
            iconLayout.addView(icon, iconParams);
            TextView badge = new TextView(this.context);
            badge.setText("0");
            badge.setTextSize(10);
            badge.setGravity(Gravity.CENTER);
            badge.setVisibility(View.GONE);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundResource(R.drawable.src);
            // An 18dp square when numbers are shown, otherwise an 8dp dot.
            RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(dpToPx(context, showDotsNum ? 18:8),dpToPx(context, showDotsNum ? 18:8));
            badgeParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            badgeParams.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
            // The negative left margin pulls the badge 8dp back over the icon's right edge, so it
            // overlaps the icon's top-right corner.
            badgeParams.setMargins(-dpToPx(context, 8), 0, 0, -dpToPx(context, 15));
            iconLayout.addView(badge, badgeParams);

            TextView label = new TextView(this.context);
            label.setText(labels[i]);
            label.setLayoutParams(labelItemParams);
            label.setTextSize(labelTextSize);
            item.addView(label);
            // Copied into a final local so the click listener captures this tab's index rather
            // than the loop variable.
            final int position = i;
            /**
             * 点击选择标签事件
             */
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restyles the tabs before notifying the listener, so the listener already
                    // sees the new selection drawn.
                    setSelectStyle(position);
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            labelViews.add(label);
            iconViews.add(icon);
            badgeViews.add(badge);
        }
        // Replaces the selected icons set during the loop with the correct normal or selected icon
        // for every tab.
        setSelectStyle(selectedIndex);
    }

    /**
     * 处理选中标签的样式
     * @param position
     */
    public void setSelectStyle(int position){
        // Needs buildTabs to have run, since it reads labelViews and iconViews; the tab whose
        // index matches position gets the selected colour and icon, all others the normal ones.
        for (int i = 0, length = labels.length; i < length; i++) {
            if (i == position) {
                labelViews.get(i).setTextColor(context.getResources().getColor(selectedTextColor));
                iconViews.get(i).setImageResource(selectedIcons[i]);
            } else {
                labelViews.get(i).setTextColor(context.getResources().getColor(normalTextColor));
                iconViews.get(i).setImageResource(normalIcons[i]);
            }
        }
    }

    /**
     * 设置红点数量
     * @param pos
     * @param count
     */
    public void setBadgeCount(int pos, int count){
        // Ignores calls made before buildTabs and any position past the last tab.
        if (badgeViews == null||pos > badgeViews.size()-1) {
            return;
        }
        // A positive count shows the badge, with its number or as an empty dot, e.g. count 5 shows
        // "5" only when showDotsNum is true; zero or a negative count hides it.
        if (count > 0) {
            badgeViews.get(pos).setVisibility(View.VISIBLE);
            if (showDotsNum) {
                badgeViews.get(pos).setText(""+count);
            }else{
                badgeViews.get(pos).setText("");
            }
        }else{
            badgeViews.get(pos).setVisibility(View.GONE);
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 18dp at density 2.0 gives
     * 36.5, then 36.
     */
    private int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 定义选择事件监听接口
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

}
