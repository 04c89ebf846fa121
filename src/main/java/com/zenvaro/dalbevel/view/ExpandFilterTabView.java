/*
 * Horizontal row of toggle buttons, each opening its own filter panel in a drop-down popup below
 * the row. setupItems builds one panel and one button per view. A click records the selected
 * button and index, and updatePopup then opens, swaps or closes the popup. Two popups work
 * together: a full-screen background one that closes the panel on outside touches, and a content
 * one holding the selected panel. Panels whose first child is a FilterPanel are told when they
 * open and close, and the view must be built with an Activity context because init casts it.
 */
package com.zenvaro.dalbevel.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvaro.dalbevel.R;

import java.util.ArrayList;

public class ExpandFilterTabView extends LinearLayout implements PopupWindow.OnDismissListener {
	private Context context;
	private PopupWindow contentPopup;
	private PopupWindow backgroundPopup;
	/**
	 * Button and index of the current tab; showPopup and notifyPanelDismissed find the panel
	 * through selectedIndex.
	 */
	private ToggleButton selectedButton;
	private int selectedIndex;
	private final int defaultIndex = 0;
	private int screenWidth;
	/**
	 * At least 960 after init; sizes both popups and the panels.
	 */
	private int screenHeight;
	private ArrayList<String> titles = new ArrayList<>();
	/**
	 * panels, toggleButtons and titles line up by index.
	 */
	private ArrayList<RelativeLayout> panels = new ArrayList<>();
	private ArrayList<ToggleButton> toggleButtons = new ArrayList<>();
	private OnButtonClickListener buttonClickListener;

    public interface OnButtonClickListener {
        void onButtonClick(int index);
    }

    public ExpandFilterTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

    /**
     * 主动设置按钮文字
     *
     * @param title 文字
     * @param index 与初始化时的index对应
     **/
    public void setButtonText(String title, int index) {
        // Indexes at or past the button count are ignored.
        if (index < toggleButtons.size())
            toggleButtons.get(index).setText(title);
    }

    /**
     * Gives an empty string for an index at or past the count or for a button with no text.
     */
    public String getButtonText(int index) {
        if (index < toggleButtons.size() && toggleButtons.get(index).getText() != null) {
            return toggleButtons.get(index).getText().toString();
        } else {
            return "";
        }
    }

    public void setTitle(String title) {
    }

    /**
     * titles needs at least as many entries as viewArrays; nothing happens without a context, and
     * each call appends panels and buttons to those already present.
     */
    public void setupItems(ArrayList<String> items, ArrayList<View> viewArrays) {
        if (context == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.titles = items;

        for(int i = 0; i < viewArrays.size(); ++i) {
            RelativeLayout panel = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams lp;
            // The first panel always takes 60% of screenHeight, and the others do so when that
            // exceeds 400px, e.g. 0.6 × 1920 = 1152, otherwise they wrap content.
            if (i == 0) {
                lp = new RelativeLayout.LayoutParams(-1, (int)((double)this.screenHeight * 0.6D));
            } else if ((double)this.screenHeight * 0.6D > 400.0D) {
                lp = new RelativeLayout.LayoutParams(-1, (int)((double)this.screenHeight * 0.6D));
            } else {
                lp = new RelativeLayout.LayoutParams(-1, -2);
            }

            panel.addView((View)viewArrays.get(i), lp);
            this.panels.add(panel);
            panel.setTag(0);
            ToggleButton toggleButton = (ToggleButton)inflater.inflate(R.layout.toggle_button, this, false);
            this.addView(toggleButton);
            TextView line = new TextView(this.context);
            // A 1px-wide view separates neighbouring buttons, with none after the last.
            if (i < viewArrays.size() - 1) {
                LayoutParams lineLp = new LayoutParams(1, -2);
                this.addView(line, lineLp);
            }

            this.toggleButtons.add(toggleButton);
            // The tag is the button's index, read back as selectedIndex on click.
            toggleButton.setTag(this.toggleButtons.size() - 1);
            toggleButton.setText(this.titles.get(i));
            // Tapping the panel's empty area closes the popup.
            panel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ExpandFilterTabView.this.hidePopup();
                }
            });
            toggleButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ToggleButton tButton = (ToggleButton)v;
                    // Switching tabs unchecks the old button; its panel gets onDismiss only if the
                    // popup was still open.
                    if (ExpandFilterTabView.this.selectedButton != null && ExpandFilterTabView.this.selectedButton != tButton) {
                        // The panel of the previous button is closing.
                        if (ExpandFilterTabView.this.contentPopup != null && ExpandFilterTabView.this.contentPopup.isShowing()) {
                            ExpandFilterTabView.this.notifyPanelDismissed();
                        }
                        ExpandFilterTabView.this.selectedButton.setChecked(false);
                    }

                    ExpandFilterTabView.this.selectedButton = tButton;
                    ExpandFilterTabView.this.selectedIndex = (Integer)ExpandFilterTabView.this.selectedButton.getTag();
                    ExpandFilterTabView.this.updatePopup();
                    // The listener hears only clicks that check a button, not ones that close it.
                    if (ExpandFilterTabView.this.buttonClickListener != null && tButton.isChecked()) {
                        ExpandFilterTabView.this.buttonClickListener.onButtonClick(ExpandFilterTabView.this.selectedIndex);
                    }

                }
            });
        }

    }

    /**
     * Creates both popups on first use, then acts on the selected button: checked with nothing
     * open shows the panel, checked while open is a tab switch, unchecked while open closes both
     * popups.
     */
    private void updatePopup() {
        if (this.contentPopup == null) {
            this.backgroundPopup = new PopupWindow(new View(this.context), this.screenWidth, this.screenHeight);
            this.backgroundPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    // An outside touch dismisses the background popup, which closes the content
                    // popup too; during a tab switch the content popup reopens at once through
                    // onDismiss, so the check below keeps the new button checked.
                    if (ExpandFilterTabView.this.contentPopup != null && ExpandFilterTabView.this.contentPopup.isShowing()) {
                        ExpandFilterTabView.this.contentPopup.dismiss();
                        // Still showing means a tab switch reopened it with the new panel.
                        if (!ExpandFilterTabView.this.contentPopup.isShowing()) {
                            ExpandFilterTabView.this.notifyPanelDismissed();
                            if (ExpandFilterTabView.this.selectedButton != null) {
                                ExpandFilterTabView.this.selectedButton.setChecked(false);
                            }
                        }
                    }

                }
            });
            this.backgroundPopup.setAnimationStyle(0);
            this.backgroundPopup.setFocusable(false);
            this.backgroundPopup.setOutsideTouchable(true);
            this.backgroundPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popupwindow_background));
            // Starts with the selected panel; showPopup swaps in other panels later.
            this.contentPopup = new PopupWindow(this.panels.get(this.selectedIndex), this.screenWidth, this.screenHeight);
            this.contentPopup.setAnimationStyle(R.style.PopupWindowAnimation);
            this.contentPopup.setFocusable(false);
            this.contentPopup.setOutsideTouchable(true);
        }

        if (this.selectedButton.isChecked()) {
            if (!this.contentPopup.isShowing()) {
                showPopup(this.selectedIndex);
            } else {
                // Tab switch: closing the background popup closes the content popup, and this
                // view's onDismiss then reopens it with the new panel.
                this.contentPopup.setOnDismissListener(this);
                this.backgroundPopup.dismiss();
            }
        } else if (this.contentPopup.isShowing()) {
            this.contentPopup.dismiss();
            this.backgroundPopup.dismiss();
            notifyPanelDismissed();
        }

    }

    /**
     * onShow goes to the panel at selectedIndex, which equals index in every call here; the
     * background popup is shown first so the content popup lies above it.
     */
    private void showPopup(int index) {
        View tmpView = (View)this.panels.get(this.selectedIndex).getChildAt(0);
        if (tmpView instanceof FilterPanel) {
			((FilterPanel)tmpView).onShow();
        }

        if (this.contentPopup.getContentView() != this.panels.get(index)) {
            this.contentPopup.setContentView(this.panels.get(index));
        }

        this.backgroundPopup.showAsDropDown(this, 0, 0);
        this.contentPopup.showAsDropDown(this, 0, 0);
    }



    /**
     * Closes an open panel, notifies it and unchecks its button; returns whether a panel was open.
     */
    public boolean hidePopup() {
        if (this.contentPopup != null && this.contentPopup.isShowing()) {
            this.contentPopup.dismiss();
            this.backgroundPopup.dismiss();
            this.notifyPanelDismissed();
            if (this.selectedButton != null) {
                this.selectedButton.setChecked(false);
            }

            return true;
        } else {
            return false;
        }
    }

    private void notifyPanelDismissed() {
        View tmpView = (View)this.panels.get(this.selectedIndex).getChildAt(0);
        if (tmpView instanceof FilterPanel) {
			((FilterPanel)tmpView).onDismiss();
        }

    }

    /**
     * Reads the display size from the Activity and raises the height to at least 960, e.g. an
     * 854px screen is treated as 960; orientation 0 lays the buttons out horizontally.
     */
    private void init(Context context) {
        this.context = context;
        this.screenWidth = ((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = ((Activity)this.context).getWindowManager().getDefaultDisplay().getHeight();
        this.screenHeight = this.screenHeight < 960 ? 960 : this.screenHeight;
        this.setOrientation(0);
    }

	/**
	 * Runs only while set as the content popup's dismiss listener during a tab switch; it reopens
	 * the popup with the new panel and then removes itself, so later closes behave normally.
	 */
	@Override
	public void onDismiss() {
		showPopup(selectedIndex);
        this.contentPopup.setOnDismissListener(null);
	}

    public void setOnButtonClickListener(ExpandFilterTabView.OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }


}
