/*
 * An abstract binding for a camera-scan screen. It exposes the root constraint layout, the
 * SurfaceView used as camera preview and the viewfinder overlay as final fields, each assigned
 * once in the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.HeadLayout;
import com.zenvaro.zxing.view.ViewfinderView;
import com.dalbevel.widget.StatusBarView;

public abstract class CameraScanBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SurfaceView cameraPreview;

  @NonNull
  public final ViewfinderView viewfinder;

  protected CameraScanBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, ConstraintLayout rootLayout, SurfaceView cameraPreview,
      StatusBarView statusBarView, HeadLayout topLayout, ViewfinderView viewfinder) {
    // Of the five views passed in, only the root layout, preview and viewfinder are kept as
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.cameraPreview = cameraPreview;
    this.viewfinder = viewfinder;
  }
}
