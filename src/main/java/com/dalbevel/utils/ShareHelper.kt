/*
 * Shares text and links through the system chooser, the QQ app, the WeChat SDK and the Tencent QQ
 * SDK, all from the context given to the constructor. The WeChat client is registered in init
 * before any send. The three WeChat methods wrap their content in a media object and all go
 * through sendToWeChat. That method adds a PNG thumbnail made by ThumbnailCompressor and chooses
 * the scene. The QQ session and Qzone methods build a parameter Bundle and report results to a
 * listener that ignores every callback.
 */
package com.dalbevel.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.zenvaro.dalbevel.R
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import common.ui.toast.ToastUtils
import java.io.ByteArrayOutputStream

class ShareHelper(private val context: Context) {

    /**
     * Created from the application context, so the Tencent instance does not hold on to an
     * Activity.
     */
    private val tencent: Tencent =
        Tencent.createInstance("YOUR_QQ_APP_ID", context.applicationContext)

    private val wxApi: IWXAPI =
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)

    /**
     * Registration runs during construction, after wxApi has been created. sendReq is only reached
     * after this step.
     */
    init {
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
    }

    /**
     * All four callbacks are empty, so QQ share results, errors and cancellations are silently
     * dropped.
     */
    private val listener = object : IUiListener {
        override fun onComplete(response: Any) {}

        override fun onError(uiError: UiError) {}

        override fun onCancel() {}

        override fun onWarning(code: Int) {}
    }

    fun shareTextViaSystem(text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        context.startActivity(Intent.createChooser(intent, "分享"))
    }

    fun shareViaQqApp(text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            // An explicit component targets the QQ app directly, so this works only where that
            // package and activity exist.
            component = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        context.startActivity(Intent.createChooser(intent, "发送"))
    }

    fun shareTextToWeChat(text: String, subject: String?, body: String?) {
        val textObj = WXTextObject().apply { this.text = text }
        sendToWeChat(SendMessageToWX.Req.WXSceneSession, textObj, subject, body)
    }

    fun shareWebpageToWeChat(title: String?, url: String?, desc: String?) {
        val webObj = WXWebpageObject().apply { webpageUrl = url }
        sendToWeChat(SendMessageToWX.Req.WXSceneSession, webObj, title, desc)
    }

    fun shareWebpageToMoments(title: String?, url: String?, desc: String?) {
        val webObj = WXWebpageObject().apply { webpageUrl = url }
        sendToWeChat(SendMessageToWX.Req.WXSceneTimeline, webObj, title, desc)
    }

    fun sendToWeChat(scene: Int, media: WXMediaMessage.IMediaObject, title: String?, desc: String?) {
        // Stops with a toast when WeChat is missing; no request is sent.
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.show("请您先安装微信！")
            return
        }
        val msg = WXMediaMessage(media)
        // The decoded resource bitmap is recycled inside toPngBytes, so it must not be reused
        // after this call.
        val thumb = BitmapFactory.decodeResource(context.resources, R.mipmap.share_app)
        msg.thumbData = ThumbnailCompressor.toPngBytes(thumb, true)

        val req = SendMessageToWX.Req().apply {
            // The current time in milliseconds serves as the transaction id, so two sends in the
            // same millisecond share one id.
            transaction = System.currentTimeMillis().toString()
            message = msg
        }

        // Any scene other than a chat session is sent to the timeline
        when (scene) {
            SendMessageToWX.Req.WXSceneSession -> {
                req.scene = SendMessageToWX.Req.WXSceneSession
                msg.title = title
                msg.description = desc
            }
            else -> {
                req.scene = SendMessageToWX.Req.WXSceneTimeline
                msg.title = title
                msg.description = title
            }
        }

        wxApi.sendReq(req)
    }

    fun shareToQqSession(title: String?, url: String?, desc: String?, imgUrl: String?) {
        // Sharing goes ahead only when isSessionValid is false; otherwise the method returns
        // without doing anything.
        if (tencent.isSessionValid) return
        val params = Bundle().apply {
            putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
            putString("title", title)
            putString("targetUrl", url)
            putString("summary", desc)
            putString("imageUrl", imgUrl)
        }
        // The context must be an Activity here, or the cast throws ClassCastException.
        tencent.shareToQQ(context as Activity, params, listener)
    }

    fun shareToQzone(title: String?, url: String?, desc: String?, imgUrl: String) {
        if (tencent.isSessionValid) return
        val params = Bundle().apply {
            putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
            putString("title", title)
            putString("summary", desc)
            putString("targetUrl", url)
            // Qzone takes its images as a list, so the single URL is wrapped in a one-element list
            // under the same key.
            val imgList = ArrayList<String>().apply { add(imgUrl) }
            putStringArrayList("imageUrl", imgList)
        }
        tencent.shareToQzone(context as Activity, params, listener)
    }

    companion object ThumbnailCompressor {
        /**
         * PNG is lossless, so the quality value of 100 has no effect. The bytes are copied out
         * before the stream is closed. When recycle is true, the bitmap is unusable after this
         * returns.
         */
        fun toPngBytes(bmp: Bitmap, recycle: Boolean): ByteArray {
            val output = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
            if (recycle) bmp.recycle()
            val result = output.toByteArray()
            try {
                output.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }
    }
}
