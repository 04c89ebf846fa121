/*
 * Robolectric tests of handout downloads. One test sends a handout download command straight to
 * DownloadService, then checks the stored item and the unpacked archive. Another drives the
 * handout screen from a tapped row through download, preview, sharing and delete. The last checks
 * that delete mode shows and hides its controls. The archive and the short link come from the
 * ServerRule server, and setUp gives every test the application, MMKV and user u1.
 */
package com.dalbevel.download

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.model.Handout
import com.dalbevel.model.HandoutBean
import com.dalbevel.ui.download.DownloadingScreenTest.Companion.framesDrawn
import com.dalbevel.ui.handout.HandoutsDownloadActivity
import com.dalbevel.ui.handout.HandoutsPreviewActivity
import com.dalbevel.ui.handout.ShareHandoutsDialog
import com.dalbevel.ui.login.loginRequest
import com.dalbevel.api.CommonParamsInterceptor
import com.zenvaro.http.HttpClient
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import com.zenvaro.dalbevel.R
import org.robolectric.shadows.ShadowNetworkCapabilities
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
import org.junit.Before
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

    @Before
    fun setUp() {
        // The application is set by hand because these tests run on a plain Application rather
        // than MainApplication.
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        InterProcessKv.putString("username", "u1")
    }

    @Test
    fun handoutArchiveIsDownloadedToTheFileDirStoredAndUnpacked() {
        val app = RuntimeEnvironment.getApplication()
        // setUp does not register the provider, so each test registers it itself.
        Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
        val service = Robolectric.buildService(DownloadService::class.java).create()

        val url = server.url() + "/files/handouts/c-1.zip"
        // The path is set before the command is sent; the check further down expects the stored
        // path under the same file download directory.
        val item = DownloadItem("c-1", type = 1, alias = "Handout", url = url)
        item.filePath = item.resolveFilePath(StorageUtils.getFileDownloadDir())
        // The item travels in the downloadLesson extra, the same key the lesson commands use.
        service.withIntent(Intent(app, DownloadService::class.java).putExtra("download_command", 6)
            .putExtra("downloadLesson", item)).startCommand(0, 0)

        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, looking the item up by url; the row may not exist yet,
        // hence the safe call.
        while (DownloadItemDao.getInstance(app).queryItemByUrl(url)?.downloadState != 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val stored = DownloadItemDao.getInstance(app).queryItemByUrl(url)!!
        assertEquals(4, stored.downloadState)
        val file = File(stored.filePath)
        assertTrue(file.path.startsWith(StorageUtils.getFileDownloadDir()))
        // The stored totalLength must equal the bytes on disk, so a partly written file fails
        // here.
        assertEquals(file.length().toInt(), stored.totalLength)

        val out = File(file.parentFile, "unzip")
        // Unpacks into an unzip folder beside the archive; the PDF header check on the extracted
        // handout shows the archive held a real document.
        P7ZipApi.executeCommand(ZipCommand().zipExtractCommand(file.path, out.path))
        assertTrue(File(out, "handout.pdf").readBytes().decodeToString().startsWith("%PDF"))
    }

    /** The handout screen: a tapped row downloads, shows 已完成, and a second tap opens its preview. */
    @Test
    fun handoutRowShowsItsDownloadAndOpensThePreview() {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network is given Wi-Fi with internet, so the screen sees a connected Wi-Fi
        // network.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
        val service = Robolectric.buildService(DownloadService::class.java).create()
        // The screen's bindService gets this same service's binder, so the screen and the commands
        // delivered below reach one instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java),
            service.get().onBind(Intent(app, DownloadService::class.java)))
        val item = DownloadItem("c-2", type = 1, alias = "Notes", url = server.url() + "/files/handouts/c-1.zip")
        val intent = Intent(app, HandoutsDownloadActivity::class.java)
            .putExtra("handoutBean", HandoutBean(arrayListOf(item), arrayListOf(Handout("S-1", "R-1"))))
        val screen = Robolectric.buildActivity(HandoutsDownloadActivity::class.java, intent).setup().get()
        // the head shows the screen's title and the back arrow
        assertEquals("讲义下载", screen.findViewById<TextView>(R.id.head_title)!!.text.toString())
        assertTrue(screen.findViewById<View>(R.id.head_left_image)!!.let { it.isShown && it.width > 0 })
        // A lambda, so the first row is looked up again at each use after the list rebinds its
        // views.
        val row = { screen.findViewById<RecyclerView>(R.id.handoutHand_up)!!.getChildAt(0) }
        row().performClick()
        // Pops every recorded start intent and delivers the last, the one the row tap sent, to the
        // same service.
        service.withIntent(generateSequence { shadowOf(app).nextStartedService }.last()).startCommand(0, 0)

        val shown = ArrayList<View>()
        val end = System.currentTimeMillis() + 10_000
        // Polls until the row shows 已完成; end is shared with the preview loop further down, so both
        // draw on one ten-second budget.
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            row().findViewsWithText(shown, "已完成", View.FIND_VIEWS_WITH_TEXT)
        }
        assertEquals(1, shown.size)
        // the row's name, state and size lie apart: none covers another
        val texts = generateSequence(listOf(row())) { l -> l.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map(v::getChildAt) else emptyList() }.ifEmpty { null } }
            .flatten().filter { it is TextView && it.isShown && it.text.isNotEmpty() }.map { Rect().apply { it.getGlobalVisibleRect(this) } }.toList()
        // texts holds the on-screen rectangles of the row and its descendants that are shown
        // TextViews with text, gathered level by level until a level has no children; exactly
        // three must qualify.
        assertEquals(3, texts.size)
        // Rect.intersects needs real overlap, so views whose edges only touch still pass.
        assertTrue(texts.indices.all { i -> texts.indices.all { j -> i == j || !Rect.intersects(texts[i], texts[j]) } })

        // A second tap on the completed row opens its preview.
        row().performClick()
        var preview: Intent? = null
        while (preview == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // Each pop discards intents for other activities; takeIf yields null for them, so the
            // loop keeps popping until the preview intent turns up or time runs out.
            preview = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == HandoutsPreviewActivity::class.java.name }
        }
        val pages = Robolectric.buildActivity(HandoutsPreviewActivity::class.java, preview).setup().get()
        val pageTitle = pages.findViewById<TextView>(R.id.head_title)!!
        // The title joins the alias, 预览 and the page counter; the one-page handout gives 1 / 1.
        assertEquals("Notes预览 1 / 1", pageTitle.text.toString())
        // the title has its height, and the page button lies under it
        assertTrue(pageTitle.height > 0 && pages.findViewById<View>(R.id.pdfDown)!!.top >= pageTitle.bottom)

        // The preview's share icon opens the share dialog with the short link the server made for the handout.
        // as MainApplication leaves the HTTP client (this class runs on a plain Application)
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
        // The common-parameter interceptor is added to this client's requests as well.
        HttpClient.addInterceptor(CommonParamsInterceptor())
        // runBlocking waits on the test thread for the suspending login, and the user it returns
        // is set before the share icon is tapped.
        UserUtils.getInstance().setUser(runBlocking { loginRequest(true, "xiaoming", "Study2026", "", "") })
        pages.findViewById<View>(R.id.state_head_rightImage)!!.performClick()
        val link = ArrayList<View>()
        // The short-link round trip gets its own limit of sixty seconds.
        val linked = System.currentTimeMillis() + 60_000
        while (link.isEmpty() && System.currentTimeMillis() < linked) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            (ShadowDialog.getLatestDialog() as? ShareHandoutsDialog)?.window?.decorView
                ?.findViewsWithText(link, "https://s.lessons.example/", View.FIND_VIEWS_WITH_TEXT)
        }
        // The server's record of the single shortLink request supplies the id that must end the
        // displayed link.
        val stored = server.state().received("shortLink").single()
        assertEquals("https://s.lessons.example/" + stored.get("id").asInt, (link.single() as TextView).text.toString())
        // The shortened url must carry the handout's S-1 and R-1 from the HandoutBean the screen
        // was given.
        assertTrue(stored.get("url").asString.contains("/client/codedownload/?a=1&oc=1&c=S-1&r=R-1&code=S"))
        val shareDialog = ShadowDialog.getLatestDialog()
        // the name, the link and the share targets lie apart; 更多 hands the text with the link to the system's share
        val panel = shareDialog.window!!.decorView
        val parts = generateSequence(listOf(panel)) { l -> l.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map(v::getChildAt) else emptyList() }.ifEmpty { null } }
            .flatten().filter { it.isShown && it.id in listOf(R.id.time_text, R.id.title_tv, R.id.tv_print_time, R.id.iv_wechat_share_link,
                R.id.tv_wechat_share_link, R.id.iv_qq_share_link, R.id.tv_qq_share_link, R.id.tv_more_share_link) }
            .map { Rect().apply { it.getGlobalVisibleRect(this) } }.toList()
        // Each of the eight listed views must be shown; a missing or hidden one lowers the count.
        assertEquals(8, parts.size)
        // As with the row, no two of the share panel's rectangles may overlap.
        assertTrue(parts.indices.all { i -> parts.indices.all { j -> i == j || !Rect.intersects(parts[i], parts[j]) } })
        panel.findViewById<View>(R.id.tv_more_share_link)!!.performClick()
        // The chooser is started from the preview activity, and the intent it wraps carries the
        // shared text.
        val chooser = shadowOf(pages).nextStartedActivity
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            .contains("Notes" + (link.single() as TextView).text))
        // Choosing a share target closes the dialog.
        assertTrue(!shareDialog.isShowing)

        // Back on the handouts screen: 分享 opens the share dialog; 删除, the select-all box and 删除(1) delete the download.
        screen.findViewById<View>(R.id.action_share)!!.performClick()
        // The dialog must be a new ShareHandoutsDialog, not the one from the preview, so the
        // screen opens its own.
        assertTrue(ShadowDialog.getLatestDialog() is ShareHandoutsDialog && ShadowDialog.getLatestDialog() !== shareDialog)
        ShadowDialog.getLatestDialog().dismiss()
        // The head's right text enters delete mode; the select-all box then marks the downloaded
        // row for deletion.
        screen.findViewById<View>(R.id.head_right_text)!!.performClick()
        screen.findViewById<View>(R.id.chkAll)!!.performClick()
        screen.findViewById<View>(R.id.action_delete)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val buttons = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(buttons, "确定", View.FIND_VIEWS_WITH_TEXT)
        // Of the views containing 确定, the last one found is tapped to confirm.
        buttons.last().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After confirming, no item is stored under the handout's url.
        assertEquals(null, DownloadItemDao.getInstance(app).queryItemByUrl(item.url))
    }

    /** 删除 shows the 全选 / 删除(0) bar and the rows' select marks, hidden before it and after a second tap. */
    @Test
    fun deleteModeShowsTheBarAndTheRowMarksOnlyWhileOn() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java),
            Robolectric.buildService(DownloadService::class.java).create().get().onBind(Intent(app, DownloadService::class.java)))
        val item = DownloadItem("c-3", type = 1, alias = "Notes", url = server.url() + "/files/handouts/c-1.zip")
        val intent = Intent(app, HandoutsDownloadActivity::class.java)
            .putExtra("handoutBean", HandoutBean(arrayListOf(item), arrayListOf(Handout("S-1", "R-1"))))
        val screen = Robolectric.buildActivity(HandoutsDownloadActivity::class.java, intent).setup().get()
        // Calls framesDrawn before reading isShown, so each check sees the screen after it has
        // drawn.
        val shown = { ids: List<Int> ->
            framesDrawn(screen)
            ids.map { screen.findViewById<View>(it)!!.isShown }
        }
        // The four views delete mode toggles: the select-all box, its label, the delete button and
        // the row's select mark.
        val edit = listOf(R.id.chkAll, R.id.tvSelectAll, R.id.action_delete, R.id.icon_view_2)
        assertEquals(listOf(false, false, false, false), shown(edit))
        // The first tap on the head's right text must show all four views.
        screen.findViewById<View>(R.id.head_right_text)!!.performClick()
        assertEquals(listOf(true, true, true, true), shown(edit))
        // A second tap must hide them again, returning to the state before delete mode.
        screen.findViewById<View>(R.id.head_right_text)!!.performClick()
        assertEquals(listOf(false, false, false, false), shown(edit))
    }
}
