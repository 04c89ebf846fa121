package com.dalbevel.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.binding.ItemStateBinding3;
import com.zenvaro.utils.ScreenUtils;

/**
 * Dialog with a title, a message and two buttons. Their texts and colors come from a data-bound
 * MessageDialogState.
 */
public class MessageDialog extends FullScreenDialog {
    /**
     * Only MessageDialogBuilder.create sets this. Until then it is null, and setMessage throws
     * NullPointerException.
     */
    private MessageDialogState state;

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * This is the same object the builder holds, so changes made through it reach this dialog's
     * bound views.
     */
    public MessageDialogState getState() {
        return state;
    }

    /**
     * 设置提示
     */
    public MessageDialog setMessage(CharSequence message) {
        state.setMessageText(message);
        return this;
    }

    /**
     * 状态
     */
    public static class MessageDialogState extends BaseObservable {
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private CharSequence positiveText;

        private float titleSize = 0;
        /**
         * Alpha 0xCC is 204 of 255, which is 80% opaque black.
         */
        private int titleColor = 0xCC000000;// 80%
        private float messageSize = 0;
        /**
         * Alpha 0x87 is 135 of 255, about 53% opaque.
         */
        private int messageColor = 0x87000513;
        private float negativeSize = 0;
        /**
         * Both button colors start fully opaque and identical.
         */
        private int negativeColor = 0xFF0090F0;
        private float positiveSize = 0;
        private int positiveColor = 0xFF0090F0;

        public CharSequence getTitle() {
            return title;
        }

        public void setTitleText(CharSequence title) {
            this.title = title;
            // If this id does not match the title property, the title view is never refreshed.
            notifyPropertyChanged(98);
        }

        public int getTitleColor() {
            return titleColor;
        }

        public float getTitleSize() {
            return titleSize;
        }

        public CharSequence getMessage() {
            return message;
        }

        public void setMessageText(CharSequence message) {
            this.message = message;
            notifyPropertyChanged(51);
        }

        public float getMessageSize() {
            return messageSize;
        }

        public int getMessageColor() {
            return messageColor;
        }

        public void setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            notifyPropertyChanged(52);
        }

        public CharSequence getNegativeText() {
            return negativeText;
        }

        public void setNegativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            notifyPropertyChanged(43);
        }

        public int getNegativeColor() {
            return negativeColor;
        }

        public void setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            notifyPropertyChanged(42);
        }

        public float getNegativeSize() {
            return negativeSize;
        }

        public CharSequence getPositiveText() {
            return positiveText;
        }

        public void setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            notifyPropertyChanged(69);
        }

        public float getPositiveSize() {
            return positiveSize;
        }

        public int getPositiveColor() {
            return positiveColor;
        }

        public void setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            notifyPropertyChanged(0);
        }
    }

    /**
     * The builder for MessageDialog.
     */
    public static class MessageDialogBuilder {

        private final Context context;
        private MessageDialogState state;

        /**
         * Both default to false, so the dialog ignores back presses and outside touches unless
         * they are set.
         */
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private boolean dismissOnClick = true;// 默认点击时关闭
        private Typeface typeface;
        /**
         * -100 means no gravity was set, and the message keeps the layout's own gravity.
         */
        private int gravity = -100;
        /**
         * Bold by default. Passing null to setButtonTypeface keeps the layout's typeface.
         */
        private Typeface buttonTypeface = Typeface.defaultFromStyle(Typeface.BOLD);

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View contentView;
        private ViewGroup.LayoutParams layoutParams;

        public MessageDialogBuilder(Context context) {
            this.context = context;
            this.state = new MessageDialogState();
        }

        /**
         * The listener runs before dismissal, so it still sees the dialog showing. The positive
         * handler uses the same order.
         */
        private void onNegativeClick(MessageDialog dialog, View v) {
            if (negativeListener != null) {
                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
            if (dismissOnClick) {
                dialog.dismiss();
            }
        }

        private void onPositiveClick(MessageDialog dialog, View v) {
            if (positiveListener != null) {
                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            if (dismissOnClick) {
                dialog.dismiss();
            }
        }

        public MessageDialog create() {
            MessageDialog dialog = new MessageDialog(context, R.style.MessageDialog);

            ItemStateBinding3 binding = (ItemStateBinding3) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_state3, null, false);

            // 添加父布局
            if (contentView != null) {
                // Without explicit params, the extra view wraps its content.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                binding.container.addView(contentView, layoutParams);
            }

            // 设置对齐方式
            if (gravity != -100) {
                binding.statusText.setGravity(gravity);
            }

            // 设置negative button
            binding.titleText.setOnClickListener(v -> onNegativeClick(dialog, v));
            // typeface is applied to titleText, the view wired to the negative click just above.
            if (typeface != null) {
                binding.titleText.setTypeface(typeface);
            }

            // 设置positive button
            binding.subText.setOnClickListener(v -> onPositiveClick(dialog, v));
            // buttonTypeface goes to subText, the view wired to the positive click.
            if (buttonTypeface != null) {
                binding.subText.setTypeface(buttonTypeface);
            }

            // 设置宽度属性
            int maxWidth = ScreenUtils.dpToPx(context, 350);
            int maxWidthOnScreen = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 70);
            dialog.setContentView(binding.getRoot(), new ViewGroup.LayoutParams(Math.min(maxWidth, maxWidthOnScreen), ViewGroup.LayoutParams.WRAP_CONTENT));

            // 设置属性
            dialog.setCancelable(cancelable);
            // setCanceledOnTouchOutside(true) also makes a Dialog cancelable, so a true here
            // overrides an earlier setCancelable(false).
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Builder and dialog share one state object. Builder setters called after create, or a
            // second create, change every dialog built from it.
            binding.setState(state);
            dialog.state = state;
            return dialog;
        }

        /**
         * Sets whether the dialog is cancelable or not.
         *
         * @param cancelable Defines whether the dialog is cancelable or not.
         * @return This Builder object to allow for chaining of calls to set methods.
         */
        public MessageDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Sets whether the dialog is canceled when touched outside the window's
         * bounds. If setting to true, the dialog is set to be cancelable if not
         * already set.
         *
         * @param canceledOnTouchOutside Whether the dialog should be canceled when touched outside the window.
         * @return This Builder object to allow for chaining of calls to set methods.
         */
        public MessageDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * With false, button clicks only call the listeners and the dialog stays open.
         */
        public MessageDialogBuilder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        /**
         * Set the negative text.
         *
         * @param textId   The resource id of the text to display in the negative button.
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         */
        public MessageDialogBuilder setNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
            // The text is read from the builder's context when this is called.
            setNegativeButton(context.getText(textId), listener);
            return this;
        }

        /**
         * Set the negative text.
         *
         * @param text     The text to display in the negative button.
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         */
        public MessageDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            state.setNegativeText(text);
            negativeListener = listener;
            return this;
        }

        /**
         * Set the color of the negative button.
         *
         * @param color The color used by the negative button.
         */
        public MessageDialogBuilder setNegativeColor(int color) {
            state.setNegativeColor(color);
            return this;
        }

        /**
         * Set the color of the negative button.
         *
         * @param colorRes The color resource used by the negative button.
         */
        public MessageDialogBuilder setNegativeColorRes(int colorRes) {
            // The color resource is resolved right away with the builder's context.
            setNegativeColor(ContextCompat.getColor(context, colorRes));
            return this;
        }

        /**
         * Set the color of the positive button.
         */
        public MessageDialogBuilder setPositiveColor(int color) {
            state.setPositiveColor(color);
            return this;
        }

        /**
         * Set the color of the positive button from a color resource, resolved right away.
         */
        public MessageDialogBuilder setPositiveColorRes(int colorRes) {
            setPositiveColor(ContextCompat.getColor(context, colorRes));
            return this;
        }

        /**
         * Set the color of the message text.
         */
        public MessageDialogBuilder setMessageColor(int color) {
            state.setMessageColor(color);
            return this;
        }

        /**
         * Set the message shown by the dialog.
         *
         * @param messageId The resource id of the message to be shown.
         */
        public MessageDialogBuilder setMessageRes(int messageId) {
            setMessage(context.getText(messageId));
            return this;
        }

        /**
         * Set the message shown by the dialog.
         *
         * @param message The message to be shown.
         */
        public MessageDialogBuilder setMessage(CharSequence message) {
            state.setMessageText(message);
            return this;
        }

        /**
         * Set the message's gravity.
         *
         * @param gravity The gravity.
         */
        public MessageDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Set the positive text.
         *
         * @param textId   The resource id of the text to display in the positive button.
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         */
        public MessageDialogBuilder setPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
            setPositiveButton(context.getText(textId), listener);
            return this;
        }

        /**
         * Set the positive text.
         *
         * @param text     The text to display in the positive button.
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         */
        public MessageDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            state.setPositiveText(text);
            positiveListener = listener;
            return this;
        }

        /**
         * Set the typeface used by the positive button.
         *
         * @param typeface The typeface.
         */
        public MessageDialogBuilder setButtonTypeface(Typeface typeface) {
            this.buttonTypeface = typeface;
            return this;
        }

        /**
         * Set the title shown.
         *
         * @param titleId The title as a resource.
         */
        public MessageDialogBuilder setTitleRes(int titleId) {
            setTitle(context.getText(titleId));
            return this;
        }

        /**
         * Set the title shown.
         *
         * @param title The title.
         */
        public MessageDialogBuilder setTitle(CharSequence title) {
            state.setTitleText(title);
            return this;
        }
    }
}
