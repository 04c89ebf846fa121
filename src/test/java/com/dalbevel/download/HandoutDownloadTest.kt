package com.dalbevel.download

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.dalbevel.MainApplication
import com.dalbevel.download.db.DownloadItemDao
import com.dalbevel.download.db.DownloadProvider
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.download.storage.StorageUtils
import com.dalbevel.utils.InterProcessKv
import com.dalbevel.utils.ZipCommand
import com.hzy.libp7zip.P7ZipApi
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ServerRule
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HandoutDownloadTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun handoutArchiveIsDownloadedToTheFileDirStoredAndUnpacked() {
        val app = RuntimeEnvironment.getApplication()
        MainApplication.application = app
        MMKV.initialize(app)
        InterProcessKv.putString("username", "u1")
        Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
        val service = Robolectric.buildService(DownloadService::class.java).create()

        val url = server.url() + "/files/handouts/c-1.zip"
        val item = DownloadItem("c-1", type = 1, alias = "Handout", url = url)
        item.filePath = item.resolveFilePath(StorageUtils.getFileDownloadDir())
        service.withIntent(Intent(app, DownloadService::class.java).putExtra("download_command", 6)
            .putExtra("downloadLesson", item)).startCommand(0, 0)

        val end = System.currentTimeMillis() + 10_000
        while (DownloadItemDao.getInstance(app).queryItemByUrl(url)?.downloadState != 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val stored = DownloadItemDao.getInstance(app).queryItemByUrl(url)!!
        assertEquals(4, stored.downloadState)
        val file = File(stored.filePath)
        assertTrue(file.path.startsWith(StorageUtils.getFileDownloadDir()))
        assertEquals(file.length().toInt(), stored.totalLength)

        val out = File(file.parentFile, "unzip")
        P7ZipApi.executeCommand(ZipCommand().zipExtractCommand(file.path, out.path))
        assertTrue(File(out, "handout.pdf").readBytes().decodeToString().startsWith("%PDF"))
    }
}
