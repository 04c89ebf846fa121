/*
 * Bridges a native media decoding library to the app: the static block loads the library, native
 * methods control decoding, and static callback methods turn progress, key, ready and error events
 * into messages on one shared handler. A player registers that handler through setPlayerHandler;
 * until then, or after it is set to null, every event is dropped. Errors with recognised codes
 * have their text replaced by localized strings before sending.
 */
package com.valvitec.etfilestream;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.ui.player.ETVlcMediaPlayer;
import com.zenvaro.dalbevel.util.LogUtil;

public class EtMediaDecoder {

	public static final int MSG_KEY_AVAILABLE = 0;
	public static final int MSG_CAN_PREPARE = 1;
	public static final int MSG_ERROR_COMES = 2;
	public static final int MSG_DOWNLOAD_PROGRESS = 3;


	public final static int mErrorCodeUnknownError = 1000; // 未知错误
	public final static int mErrorCodeSessionTimeOut = 1001; // session过期
	public final static int mErrorCodeNetWorkAccess = 1002; // 服务器网络不通
	public final static int mErrorCodeNoMoreSpace = 1003; // 没有多余空间存放视频缓存文件
	public final static int mErrorCodeFailedGetKey = 1004; // 获取KEY 失败

	
	static {
		System.loadLibrary("etmediadec");
	}

	
	/**
	 * Shared by all callbacks; each copies it into a local first, so the handler checked for null
	 * is the same one that receives the message.
	 */
	static Handler playerHandler = null;
	
	public static  void setPlayerHandler(Handler handler)
	{
		playerHandler = handler;
	}
	
	
	// java call back function
	public static  void progressAvailable(Context context, String name, int finish, int totoal, int bsize)
	{
		Handler handler = playerHandler;
		if (handler != null)
		{
			Message msg = handler.obtainMessage();
			msg.what = MSG_DOWNLOAD_PROGRESS;
			msg.arg1 = finish;
			// Percentage of bsize over total, so 250 of 1000 gives 25; because the division is in
			// float, a zero total with positive bsize becomes Integer.MAX_VALUE after the cast,
			// and 0 when bsize is also zero.
			msg.arg2 = (int)(bsize * 1.0f / totoal * 100);
			handler.sendMessage(msg);
		}
	}
	
	public static  void keyAvailable(Context context, String name)
	{
		LogUtil.log("\u5e95\u5c42\u56de\u8c03----keyAvailable: ");
		Handler handler = playerHandler;
		if (handler != null)
		{
			Message msg = handler.obtainMessage();
			msg.what = MSG_KEY_AVAILABLE;
			msg.obj = name;
			handler.sendMessage(msg);
		}
	}
	
	public static  void canPrepared(Context context, String name, String path)
	{
		LogUtil.log("\u5e95\u5c42\u56de\u8c03----canPrepared: ");
		Handler handler = playerHandler;
		if (handler != null)
		{
			Message msg = handler.obtainMessage();
			msg.what = MSG_CAN_PREPARE;
			msg.obj = path;
			handler.sendMessage(msg);
		}
	}
	
	public static  void errorComes(Context context, int errCode, String errMsg)
	{
		LogUtil.log("\u5e95\u5c42\u56de\u8c03----errorComes: " + errCode + errMsg);
		String err = errMsg;
		// Network, key and unknown errors read string resources from the context, which must then
		// be non-null; other codes, including 1001, keep the message as passed. For example, code
		// 1003 sends the space text with arg1 set to 1003.
		switch(errCode)
		{
		case mErrorCodeNetWorkAccess :
			err = context.getString(R.string.server_net_error);
			break;
		case mErrorCodeNoMoreSpace :
			err = context.getString(R.string.space_not_enough);
			break;
		case mErrorCodeFailedGetKey :
			err = context.getString(R.string.server_net_error);
			break;
		case mErrorCodeUnknownError :
			err = context.getString(R.string.play_error2);
			break;
		default :
			break;
		}
		
		Handler handler = playerHandler;
		if (handler != null)
		{
			Message msg = handler.obtainMessage();
			msg.what = MSG_ERROR_COMES;
			msg.arg1 = errCode;
			msg.obj = err;
			handler.sendMessage(msg);
		}
	}
	
	
	// native function
	public static native int init_data(Context context);
	public static native int create_decoder(Context context, String meta_id, String md5_key);
	public static native int prepare_to_decode(MediaPlayer mediaPlayer, String video_path, String md5_key);
	public static native int prepare_to_decode_v(ETVlcMediaPlayer vlcMediaPlayer, String video_path, String md5_key);
	public static native int want_to_seek();
	public static native int add_decode_items(String[] groupId, String value, String headerId, String key, String userId, String token, int seq, String[] serverHost);
	public static native int remove_decode_item(String md5Key);
	public static native String get_encrypted_string(int item, String str);
	public static native String GetEncryptData(int sqrtLen, String what);
	public static native int start_decoder();
	public static native int stop_decoder();
	public static native int destroy_decoder();
	public static native int pause_decoder();
	public static native int set_request_other_info(String name, String url);
}
