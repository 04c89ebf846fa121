/*
 * Shows one image full screen from the "IMAGE_URL" extra, with zoom through a PhotoViewAttacher, a
 * rotate button and a report button. onCreate wires the views, sets the loader's placeholder and
 * failure images, then starts the load. The load callbacks hide the progress bar, enable rotation
 * on success and refresh the attacher. The rotate listener reads the bitmap back from the image
 * view, so it relies on the button being enabled only once a bitmap is shown. A tap on the image
 * or the back key closes the screen.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
 */
public class ImageDetailActivity extends ActivitySupport implements
		PhotoViewAttacher.OnViewTapListener {

	@ViewInject(value = R.id.detail_img_progressBar)
	private ProgressBar detail_img_progressBar;

	/**
	 * Not annotated, so it stays null until the findViewById call in onCreate, and the attacher is
	 * built only after that lookup.
	 */
	private ImageView detail_img_srcImage;
	@ViewInject(value = R.id.btn_turn_right)
	private ImageButton btn_turn_right;
	@ViewInject(value = R.id.rl_container)
	private RelativeLayout rl_container;

	/**
	 * Angle handed to ImageUtils.rotate; the click handler sets it to 90 before every call, so
	 * each press passes the same value.
	 */
	private int degree = 0;

	private ImageLoader wentiBitmapUtils;

	/**
	 * 判断是从互动来的么？
	 */
	private boolean from_interaction;

	/**
	 * Read from the intent only when from_interaction is true; otherwise it stays null.
	 */
	private String answerId;

	private Button btn_report;

	/**
	 * Created once in onCreate around the image view; update() is called each time the view's
	 * drawable changes so zoom and pan match the new image.
	 */
	private PhotoViewAttacher mAttacher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail);
		// Runs after setContentView so the annotated fields can be resolved against the inflated
		// layout; btn_turn_right is used right after.
		ViewInjector.inject(this);
		Intent intent = getIntent();
		String urlImage = intent.getStringExtra("IMAGE_URL");
		from_interaction = intent.getBooleanExtra("from_interaction", false);
		
		detail_img_srcImage=(ImageView)findViewById(R.id.detail_img_srcImage);
		btn_report=(Button)findViewById(R.id.detail_image_btn_report);
		btn_report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		if (from_interaction) {
			answerId = intent.getStringExtra("answerId");
			// 从互动来的不控制显隐
		} else {
			// 其他界面隐藏举报按钮
			btn_report.setVisibility(View.GONE);
		}
		btn_turn_right.setOnClickListener(listener);
		// Rotation stays disabled until an image is loaded. A failed load leaves it off, so the
		// failure image is never cast or rotated.
		btn_turn_right.setEnabled(false);
		wentiBitmapUtils = ImageLoaderFactory.getLoader(this);
		// 加载等待时设置的默认图片
		wentiBitmapUtils.setLoadingImage(R.drawable.imagedetail_defaullt);
		// 加载失败设置的图片
		wentiBitmapUtils.setFailedImage(R.drawable.imagedetail_failed);
		
	   mAttacher = new PhotoViewAttacher(detail_img_srcImage);
		mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mAttacher.setOnViewTapListener(this);
		
		
		// With no URL the default drawable is set directly and rotation is enabled without any
		// load.
		if (urlImage != null) {
			detail_img_progressBar.setVisibility(View.VISIBLE);
			wentiBitmapUtils.display(detail_img_srcImage, urlImage,
					new DisplayListener<ImageView>(){

						@Override
						public void onLoadingComplete(ImageView view,
								String imageUri, Bitmap loadedImage,
								LoadedFrom from, FailReason failReason) {
							super.onLoadingComplete(view, imageUri, loadedImage, from,
									failReason);
							detail_img_progressBar.setVisibility(View.GONE);
							btn_turn_right.setEnabled(true);
							// The loaded bitmap has replaced the placeholder, so the attacher
							// recomputes its bounds for the new size.
							mAttacher.update();
						}

						@Override
						public void onLoadingFailed(ImageView view, String uri,
								Drawable failedDrawable) {
							super.onLoadingFailed(view, uri, failedDrawable);
							detail_img_progressBar.setVisibility(View.GONE);
							mAttacher.update();
						}
						
					});

		} else {
			detail_img_srcImage
					.setImageResource(R.drawable.imagedetail_defaullt);
			detail_img_progressBar.setVisibility(View.GONE);
			btn_turn_right.setEnabled(true);
			mAttacher.update();
		}

	}

	/**
	 * 旋转按钮点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast assumes the view holds a BitmapDrawable, which is why the button starts
			// disabled until a load completes.
			BitmapDrawable drawable = (BitmapDrawable) detail_img_srcImage
					.getDrawable();
			switch (v.getId()) {

			case R.id.btn_turn_right:
				degree = 90;
				ImageUtils.rotate(detail_img_srcImage, degree,
						drawable.getBitmap());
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

	/*
	 * 点击返回键，直接关闭界面
	 */
	@Override
	public void onBackPressed() {
		
		finish();

	}

	/**
	 * Any single tap on the image closes the screen, the same as the back key.
	 */
	@Override
	public void onViewTap(View view, float x, float y) {
		finish();
	}

}
