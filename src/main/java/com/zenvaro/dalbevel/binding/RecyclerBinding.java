/*
 * Abstract data binding for a section with an image, several text views and a RecyclerView, plus a
 * click listener variable that subclasses store through the abstract setter and getClickListener
 * reads back.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateImageView;

public abstract class RecyclerBinding extends ViewDataBinding {

  /**
   * Null until a listener is stored; getClickListener returns it unchanged.
   */
  protected View.OnClickListener mClickListener;

  public final AppCompatTextView eduTypeName;

  public final StateImageView image;

  public final RecyclerView recyclerView;

  public final AppCompatTextView title;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  /**
   * Parameter order differs from field order, so arguments must follow this list rather than the
   * field declarations.
   */
  protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateImageView image, AppCompatTextView eduTypeName, AppCompatTextView title,
      RecyclerView recyclerView, AppCompatTextView titleText, AppCompatTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eduTypeName = eduTypeName;
    this.image = image;
    this.recyclerView = recyclerView;
    this.title = title;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);
}
