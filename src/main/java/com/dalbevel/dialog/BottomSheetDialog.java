package com.dalbevel.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvaro.dalbevel.R;

import java.util.ArrayList;

/**
 * Dialog anchored at the bottom of the screen, with an optional title, a column of text items and
 * an optional footer button. It is assembled by BottomSheetBuilder.
 */
public class BottomSheetDialog extends FullScreenDialog {

    protected BottomSheetDialog(Context context) {
        super(context, R.style.BottomSheetDialog);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.75 is 17.5 and
     * becomes 18.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Full screen width, with the height following the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.BottomSheetAnimation);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // With bottom gravity, y lifts the window 20 px above the bottom edge.
        wlp.y = 20;
        window.setAttributes(wlp);
    }

    /**
     * Listener for bottom sheet item click events.
     */
    public interface BottomSheetItemListener {

        /**
         * On item click.
         *
         * @param dialog This dialog.
         */
        void onItemClick(BottomSheetDialog dialog);
    }

    /**
     * BottomSheetBuilder
     */
    public static class BottomSheetBuilder {

        // 控件
        private final Context context;
        /**
         * Created once in the constructor, so build() always fills and returns this same instance.
         */
        private BottomSheetDialog dialog;

        // 内容
        private CharSequence title;
        private CharSequence footer;
        private BottomSheetItemListener footerListener;
        /**
         * itemTexts and itemListeners are parallel lists in which index i of one belongs to index
         * i of the other. Only addItem grows them, and always both together.
         */
        private ArrayList<CharSequence> itemTexts;
        private ArrayList<BottomSheetItemListener> itemListeners;

        // 属性
        private boolean cancelable = true;
        /**
         * Both default to true, unlike MessageDialogBuilder.
         */
        private boolean canceledOnTouchOutside = true;

        public BottomSheetBuilder(Context context) {
            this.dialog = new BottomSheetDialog(context);
            this.context = context;

            // 初始化Lists
            initLists();
        }

        private void initLists() {
            itemTexts = new ArrayList<>();
            itemListeners = new ArrayList<>();
        }

        private void onSecondaryClick(View v) {
            footerListener.onItemClick(dialog);
        }

        /**
         * Clicking an item does not dismiss the dialog; the listener has to do that itself.
         */
        private void onItemClicked(BottomSheetItemListener itemListener, View v) {
            itemListener.onItemClick(dialog);
        }

        /**
         * 为item设置相应的背景
         */
        private void applyItemBackground(TextView textView, int position) {
            // Without a title, the first and last items get their own backgrounds, and a lone item
            // shares the middle background. With a title, every item but the last uses a separate
            // background. The last or only item then uses the same one as a last item without a
            // title.
            if (title == null) {
                if (itemTexts.size() == 1) {
                    textView.setBackgroundResource(R.drawable.alert_controller_single_selector);
                } else {
                    if (position == 0) {// 第一条
                        textView.setBackgroundResource(R.drawable.alert_controller_top_selector);
                    } else if (position == itemTexts.size() - 1) {// 最后一条
                        textView.setBackgroundResource(R.drawable.alert_controller_bottom_selector);
                    } else {// 中间
                        textView.setBackgroundResource(R.drawable.alert_controller_single_selector);
                    }
                }
            } else {
                if (itemTexts.size() == 1) {// 只有一条
                    textView.setBackgroundResource(R.drawable.alert_controller_bottom_selector);
                } else {
                    if (position == itemTexts.size() - 1) { // 最后一条
                        textView.setBackgroundResource(R.drawable.alert_controller_bottom_selector);
                    } else { // 中间
                        textView.setBackgroundResource(R.drawable.alert_controller_middle_selector);
                    }
                }
            }
        }

        /**
         * Adds an item with the specified text and listener to the bottom sheet dialog.
         *
         * @param text     The text to display for the item.
         * @param listener The listener to be notified of clicks on the item.
         * @return This Builder object to allow for chaining of calls to set methods.
         */
        public BottomSheetBuilder addItem(CharSequence text, BottomSheetItemListener listener) {
            // A null listener is accepted, and that item then gets no click handler.
            itemTexts.add(text);
            itemListeners.add(listener);
            return this;
        }

        public BottomSheetDialog build() {
            if (dialog == null) return null;

            // 初始化控件
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet, null);
            TextView tvTitle = root.findViewById(R.id.title);
            TextView tvFooter = root.findViewById(R.id.footer);
            LinearLayout lltContent = root.findViewById(R.id.content);

            // 设置Title
            if (title != null) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            // 设置Footer
            if (footer != null) {
                tvFooter.setVisibility(View.VISIBLE);
                tvFooter.setText(footer);
                // The footer is shown even without a listener, but it then does nothing when
                // clicked.
                if (footerListener != null) {
                    tvFooter.setOnClickListener(this::onSecondaryClick);
                }
            } else {
                tvFooter.setVisibility(View.GONE);
            }

            // Build中间条目
            if (!itemTexts.isEmpty()) {
                for (int i = 0; i < itemTexts.size(); i++) {
                    final CharSequence text = itemTexts.get(i);
                    final BottomSheetItemListener listener = itemListeners.get(i);

                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    View line = new View(context);
                    line.setLayoutParams(lineParams);
                    line.setBackgroundColor(ContextCompat.getColor(context, R.color.bottom_sheet_divider));

                    final TextView item = new TextView(context);
                    final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    item.setLayoutParams(textParams);
                    item.setGravity(Gravity.CENTER);
                    item.setClickable(true);
                    item.setText(text);
                    item.setSingleLine();
                    item.setMinHeight(dpToPx(context, 48));
                    item.setTextSize(16);
                    item.setTextColor(ContextCompat.getColor(context, R.color.bottom_sheet_item_text));

                    if (listener != null) {
                        item.setOnClickListener(v -> onItemClicked(listener, v));
                    }

                    applyItemBackground(item, i);

                    // 设置padding
                    int dp = dpToPx(context, 10);
                    item.setPadding(dp, dp, dp, dp);

                    // 分隔线
                    if (title != null) {
                        lltContent.addView(line);
                    } else {
                        if (i != 0) {
                            lltContent.addView(line);
                        }
                    }
                    lltContent.addView(item);
                }
            } else {
                // With no items, the content area is hidden and only the title and footer remain.
                lltContent.setVisibility(View.GONE);
            }

            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // setContentView replaces any earlier content, so calling build() again rebuilds the
            // views instead of stacking them.
            dialog.setContentView(root);

            return dialog;
        }

        /**
         * Sets whether the dialog is cancelable or not.
         * Default is true.
         *
         * @param cancelable Defines whether the dialog is cancelable or not.
         * @return This Builder object to allow for chaining of calls to set methods.
         */
        public BottomSheetBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Sets whether the dialog is touch cancelable or not.
         *
         * @param canceledOnTouchOutside Defines whether the dialog is touch cancelable or not.
         * @return This Builder object to allow for chaining of calls to set methods.
         */
        public BottomSheetBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Adds a button with the specified text and listener to the bottom sheet dialog.
         *
         * @param text     The text to display for the button.
         * @param listener The listener to be notified of clicks on the button.
         * @return This Builder object to allow for chaining of calls to set methods.
         */
        public BottomSheetBuilder setNegativeButton(CharSequence text, BottomSheetItemListener listener) {
            this.footer = text;
            this.footerListener = listener;
            return this;
        }

        public BottomSheetBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Returns the builder's single dialog, the same one build() filled.
         */
        public BottomSheetDialog show() {
            build().show();
            return dialog;
        }

    }

}
