/*
 * Uploads a file or content Uri to an OSS bucket and returns either the object key or a URL built
 * from it. upload builds one shared OSS client on first use, with credentials fetched from an STS
 * call, and wraps the whole attempt in a ResultWrapper. The upload first tries a resumable
 * multipart request and, if that throws, sends the file again as a single put under the same key.
 * The request in flight is kept in a field, and the progress callbacks check that field before
 * posting percentages to the listener on the main thread.
 */
package com.dalbevel.utils

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import androidx.documentfile.provider.DocumentFile
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ExceptionHandler
import com.zenvaro.utils.FileUtils
import com.dalbevel.MainApplication
import com.dalbevel.api.JdApiService
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OssFileService {

    /**
     * Receives byte counts and a whole-number percent, and is invoked on the main thread.
     */
    fun interface ProgressListener {
        fun onProgress(currentSize: Long, totalSize: Long, percent: Int)
    }

    /**
     * Built once by initClient and reused by every later upload on this instance.
     */
    private var client: OSS? = null
    /**
     * Holds the latest resumable request; onResumableProgress forwards progress only once this is
     * non-null.
     */
    private var resumableRequest: ResumableUploadRequest? = null
    /**
     * Holds the latest put request; onPutProgress forwards progress only once this is non-null.
     */
    private var putRequest: PutObjectRequest? = null

    // 基础配置
    private var endpoint = System.getProperty("dalbevel.server") ?: "https://oss-cn-beijing.aliyuncs.com"
    private var bucketName = "example-icon"

    /**
     * 自定义 STS 凭证提供者
     */
    internal class StsCredentialProvider : OSSFederationCredentialProvider() {
        /**
         * The SDK calls this whenever it needs credentials. It makes a blocking getSts request on
         * the calling thread and copies the AccessKeyId, AccessKeySecret, SecurityToken and
         * Expiration into a federation token.
         */
        override fun getFederationToken(): OSSFederationToken {
            val sts =
                HttpClient.create(JdApiService::class.java).getSts().execute().body()
            val credentials = sts?.Credentials
            var token: OSSFederationToken? = null
            if (credentials != null) {
                token = OSSFederationToken(
                    credentials.AccessKeyId,
                    credentials.AccessKeySecret,
                    credentials.SecurityToken,
                    credentials.Expiration
                )
            }
            return token!!
        }
    }

    /**
     * 核心上传方法
     */
    fun upload(
        uri: Uri,
        ossFolder: String,
        context: Context,
        listener: ProgressListener? = null,
        resumable: Boolean = true,
        keyOnly: Boolean = false
    ): ResultWrapper<String> {
        // Any Throwable from client setup or either upload path is caught and passed to
        // ExceptionHandler, so callers get a ResultWrapper back rather than an exception.
        return try {
            // Must run before uploadInternal, which dereferences client with a non-null assertion.
            initClient()
            ResultWrapper(uploadInternal(uri, ossFolder, context, listener, resumable, keyOnly))
        } catch (e: Throwable) {
            ResultWrapper(ExceptionHandler.handleException(e))
        }
    }

    private fun initClient() {
        // Only the first call builds a client; later calls reuse it with the same endpoint and
        // configuration.
        if (client != null) return
        val conf = ClientConfiguration()
        // Connection and socket timeouts are 15 000 ms each. A failed request is retried up to 2
        // times, and at most 5 requests run at once.
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        // The Host header the SDK sends to an IP endpoint (dalbevel.server); other endpoints don't use it.
        conf.ipWithHeader = Uri.parse(endpoint).host
        // Passes the application context rather than the caller's, so the long-lived client does
        // not hold on to an Activity.
        client = OSSClient(MainApplication.getApplication(), endpoint, StsCredentialProvider(), conf)
        OSSLog.enableLog()
    }

    @Throws(ClientException::class, ServiceException::class)
    private fun uploadInternal(
        uri: Uri,
        ossFolder: String,
        context: Context,
        listener: ProgressListener?,
        resumable: Boolean,
        keyOnly: Boolean
    ): String {
        // The key is computed once and shared by the resumable attempt and the put fallback, so
        // the fallback writes the same object.
        val objectKey = buildObjectKey(uri, ossFolder)

        if (resumable) {
            resumableRequest = createResumableUploadRequest(uri, objectKey, context, listener)
            // If the resumable upload throws anything, the put below sends the whole file again;
            // an exception from that put goes up to upload.
            return try {
                val result = client!!.resumableUpload(resumableRequest)
                // With keyOnly the bare object key is returned; otherwise it is appended to a
                // fixed URL prefix.
                if (keyOnly) result.objectKey else "https://icon.cdn.example/" + result.objectKey
            } catch (e: Throwable) {
                putRequest = createPutObjectRequest(uri, objectKey, listener)
                client!!.putObject(putRequest)
                if (keyOnly) objectKey else "https://icon.cdn.example/" + objectKey
            }
        } else {
            // A non-resumable upload skips the multipart attempt and sends the file as a single
            // put.
            putRequest = createPutObjectRequest(uri, objectKey, listener)
            client!!.putObject(putRequest)
            return if (keyOnly) objectKey else "https://icon.cdn.example/" + objectKey
        }
    }

    private fun createPutObjectRequest(uri: Uri, key: String, listener: ProgressListener?): PutObjectRequest {
        val request = PutObjectRequest(bucketName, key, uri)
        // Passes this service along so onPutProgress can check putRequest before reporting.
        request.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
            onPutProgress(listener, this, request, currentSize, totalSize)
        }
        return request
    }

    private fun createResumableUploadRequest(
        uri: Uri,
        key: String,
        context: Context,
        listener: ProgressListener?
    ): ResumableUploadRequest {
        // The SDK keeps part-upload records in this directory, so a later upload of the same key
        // can continue from them.
        val recordDir = FileUtils.getDir(context, "/oss_record/").path
        val request = ResumableUploadRequest(bucketName, key, uri, recordDir)
        // Parts already uploaded stay on the server when the request is cancelled, so the saved
        // record can still be resumed.
        request.setDeleteUploadOnCancelling(false)
        request.setProgressCallback { _, currentSize, totalSize ->
            onResumableProgress(listener, this, request, currentSize, totalSize)
        }
        return request
    }

    private fun buildObjectKey(uri: Uri, folder: String): String {
        // For file Uris the name comes from the File itself. Any other scheme goes through
        // DocumentFile, whose name may be null.
        val fileExtension = if (uri.scheme == "file") {
            val file = uri.toFile()
            FileUtils.getExtension(file.name)
        } else {
            val mediaFile = DocumentFile.fromSingleUri(MainApplication.getApplication(), uri)
            FileUtils.getExtension(mediaFile?.name)
        }

        val fileName = FileUtils.getFileName(MainApplication.getApplication(), uri)
        val user = UserUtils.getInstance().getUser()

        // With folder "avatars", username "amy", file name "photo" and extension "jpg", the result
        // is "avatars/amy_photo.jpg", since File.separator is "/" on Android. With no stored user,
        // the template writes the text null in place of the username.
        return "$folder${File.separator}${user?.username}_$fileName.$fileExtension"
    }

    companion object {
        // 普通上传进度
        private fun onPutProgress(
            listener: ProgressListener?,
            service: OssFileService,
            request: PutObjectRequest,
            currentSize: Long,
            totalSize: Long
        ) {
            if (listener != null && service.putRequest != null) {
                // Multiplying before dividing keeps Long integer division from rounding small
                // fractions to 0. For example, 512 of 2048 bytes gives 100*512/2048 = 25.
                val percent = (100 * currentSize / totalSize).toInt()
                // Posts to the main dispatcher, so the listener runs on the UI thread whichever
                // thread the SDK reports progress on.
                GlobalScope.launch(Dispatchers.Main) {
                    listener.onProgress(
                        currentSize,
                        totalSize,
                        percent
                    )
                }
            }
        }

        //分片上传
        private fun onResumableProgress(
            listener: ProgressListener?,
            service: OssFileService,
            request: ResumableUploadRequest,
            currentSize: Long,
            totalSize: Long
        ) {
            // Uses the same percent arithmetic and main-thread dispatch as onPutProgress, but is
            // gated on resumableRequest.
            if (listener != null && service.resumableRequest != null) {
                val percent = (100 * currentSize / totalSize).toInt()
                GlobalScope.launch(Dispatchers.Main) {
                    listener.onProgress(
                        currentSize,
                        totalSize,
                        percent
                    )
                }
            }
        }
    }
}
