/*
 * Starts the two image sources, the camera and a local photo picker, under distinct request codes
 * so onActivityResult can tell them apart. For the camera, it creates a timestamp-named .jpg under
 * cameraTempPathDir, passes it as the capture output and saves its absolute path through spUtil
 * before launching.
 */
package com.zenvaro.dalbevel.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.util.localphoto.SelectLocalPhotoActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TakePhotoUtils extends ActivitySupport {
	public static final int SELECT_PIC_BY_TACK_PHOTO = 2001; // 拍照
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2002;// 选择本地图片

	private String cameraTempPathDir = null;
	private File cameraTempFile = null;
	private File cutTempFile = null;

	@Override
	public void getDataFromServer() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
	}

	private void takePhoto() {
		// 执行照相
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// 文件名格式为当前系统时间转化为24小时yyyyMMddHHmmss格式的字符串

		File dir = new File(cameraTempPathDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The timestamp is appended straight after cameraTempPathDir with no separator, so the
		// directory string has to end with one for the file to land inside that directory; the
		// name is 14 digits with second resolution.
		cameraTempFile = new File(cameraTempPathDir + dateFormat.format(new Date()) + ".jpg");
		if (!cameraTempFile.exists()) {
			try {
				cameraTempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraTempFile));
		intent.putExtra("orientation", 0);
		// Saved before launching so the result handler can find the file even if this activity is
		// recreated while the camera is open.
		spUtil.saveCameraTempPath(cameraTempFile.getAbsolutePath());
		startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);

	}

	private void pickPhoto() {
		// 从相册选取图片
		Intent intent = new Intent();
		// Uses the app's own picker activity rather than a system gallery intent; its result
		// returns under SELECT_PIC_BY_PICK_PHOTO.
		intent.setClass(this, SelectLocalPhotoActivity.class);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}
}
