/*
 * Displays one image from the "IMAGE_URL" extra in the image_detail layout, with zoom through a
 * PhotoViewAttacher and a rotate button. onCreate injects the annotated views and points both the
 * loading and failure placeholders at image_default. It then starts the load only when a URL is
 * given. The load callbacks hide the progress bar and turn rotation on after success or keep it
 * off after failure. A tap on the image closes the screen.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.g.ViewInjector;
import com.zenvaro.dalbevel.g.g.a.ViewInject;
import com.zenvaro.dalbevel.g.ImageLoader;
import com.zenvaro.dalbevel.g.a.a.DisplayListener;
import com.zenvaro.dalbevel.g.a.LoadedFrom;
import com.zenvaro.dalbevel.g.a.a.FailReason;
import com.zenvaro.dalbevel.util.ImageLoaderFactory;
import com.zenvaro.dalbevel.util.ImageUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片详细大图
 * 
 */
public class PreviewPhotoActivity extends ActivitySupport implements
		PhotoViewAttacher.OnViewTapListener {

	@ViewInject(value = R.id.detail_img_progressBar)
	private ProgressBar detail_img_progressBar;

	@ViewInject(value = R.id.detail_img_srcImage)
	private ImageView detail_img_srcImage;
	@ViewInject(value = R.id.btn_turn_right)
	private ImageButton btn_turn_right;
	@ViewInject(value = R.id.rl_container)
	private RelativeLayout rl_container;

	private int degree = 0;

	private ImageLoader wentiBitmapUtils;

	private Intent intentType;

	private PhotoViewAttacher mAttacher;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail);
		ViewInjector.inject(this);

		intentType = getIntent();

		btn_turn_right.setOnClickListener(listener);
		// Rotation starts off because the click handler casts the shown drawable to
		// BitmapDrawable, so it must wait until a loaded bitmap is in place.
		btn_turn_right.setEnabled(false);

		wentiBitmapUtils = ImageLoaderFactory.getLoader(this);
		// 加载等待时设置的默认图片
		wentiBitmapUtils.setLoadingImage(R.drawable.image_default);
		// 加载失败设置的图片
		wentiBitmapUtils.setFailedImage(R.drawable.image_default);

		mAttacher = new PhotoViewAttacher(detail_img_srcImage);

		mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mAttacher.setOnViewTapListener(this);

		String picurl = getIntent().getStringExtra("IMAGE_URL");
		// With no URL nothing is loaded and rotation stays disabled, since only the success
		// callback enables it.
		if (picurl != null) {
			detail_img_progressBar.setVisibility(View.VISIBLE);
			wentiBitmapUtils.display(detail_img_srcImage, picurl,
					new DisplayListener<ImageView>() {

				@Override
						public void onLoadingComplete(ImageView view,
								String uri, Bitmap loadedImage,
								LoadedFrom from, FailReason failReason) {
							super.onLoadingComplete(view, uri, loadedImage,
									from, failReason);
							detail_img_progressBar.setVisibility(View.GONE);
							btn_turn_right.setEnabled(true);
							// Refresh the attacher so zoom bounds match the loaded bitmap rather
							// than the placeholder.
							mAttacher.update();
						}

						@Override
						public void onLoadingFailed(ImageView view, String uri,
								Drawable failedDrawable) {
							super.onLoadingFailed(view, uri, failedDrawable);
							// Keeps rotation off so the failure placeholder is never passed to the
							// rotate handler.
							btn_turn_right.setEnabled(false);
							detail_img_progressBar.setVisibility(View.GONE);
						}
				
			});

		}

	}

	/**
	 * 旋转按钮点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BitmapDrawable drawable = (BitmapDrawable) detail_img_srcImage
					.getDrawable();
			switch (v.getId()) {

			case R.id.btn_turn_right:
				// Set to 90 on every press, so each click passes the same angle to
				// ImageUtils.rotate.
				degree = 90;
				ImageUtils.rotate(detail_img_srcImage, degree,
						drawable.getBitmap());
				// Refresh the attacher after rotating so zoom and pan follow the changed image.
				mAttacher.update();
				break;

			}

		}
	};

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void getDataFromServer() {
	}

	

	/**
	 * A single tap anywhere on the image finishes the activity.
	 */
	@Override
	public void onViewTap(View view, float x, float y) {
		finish();
	}

}
