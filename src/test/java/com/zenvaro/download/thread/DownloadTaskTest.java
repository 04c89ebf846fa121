/*
 * Runs a real download task against a MockWebServer and checks both the file it leaves and the
 * requests it sent. serveFile fills a 10,000-byte pattern and answers Range requests from it.
 * partlyDownloaded seeds a 4000-byte temp file beside the target, and the listener turns each
 * completion or error callback into a string in events. Each test runs the task synchronously
 * through run(), then compares events, the target's bytes and, where relevant, the recorded Range
 * headers. Tests set ignoreRange and shortResponses before serveFile, and the dispatcher reads
 * them on every request.
 */
package com.zenvaro.download.thread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zenvaro.download.model.DownloadInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.download.core.listener.DownloadListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by serveFile, not here, so serveFile must run before partlyDownloaded or the seeded
     * temp bytes would all be zero.
     */
    private final byte[] content = new byte[10_000];
    private final List<String> events = new ArrayList<>();
    private boolean ignoreRange;
    /**
     * Ranged responses still to cut short; it only counts down on requests that carry a Range
     * header.
     */
    private int shortResponses;

    private final DownloadListener listener = new DownloadListener() {
        // Progress is ignored so events holds only completion and error, which lets tests compare
        // the whole list.
        @Override
        public void onProgress(int totalLength, int downloadedLength) {
        }

        @Override
        public void onComplete(int totalLength, String filePath) {
            events.add("complete " + totalLength + " " + filePath);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            events.add("error " + errorCode + " " + errorMessage);
        }
    };

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Serves content whole, or from the start of a "bytes=a-b" Range with 206 (unless ignoreRange);
     * the first shortResponses ranged replies end at byte 4000.
     */
    private void serveFile() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = ignoreRange ? null : request.getHeader("Range");
                // Takes the start offset between "bytes=" and the dash: "bytes=4000-10000" gives
                // substring(6, 10), which is "4000". The end of the range is never read.
                int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
                // Because && short-circuits, a request without Range never uses up shortResponses,
                // so the length fetch leaves the count for the first ranged request.
                int to = range != null && shortResponses-- > 0 ? 4000 : content.length;
                byte[] part = Arrays.copyOfRange(content, from, to);
                return new MockResponse().setResponseCode(range == null ? 200 : 206).setBody(new Buffer().write(part));
            }
        });
        server.start();
    }

    /** A download of target whose first 4000 bytes are already in its temp file. */
    private DownloadInfo partlyDownloaded(File target) throws Exception {
        // The temp file's name is the target path with "temp" appended directly, as in
        // "video.mp4temp".
        Files.write(new File(target.getPath() + "temp").toPath(), Arrays.copyOf(content, 4000));
        DownloadInfo info = new DownloadInfo(target.getPath(), server.url("/video.mp4").toString());
        // Matches the 4000 bytes just written, so the task can resume after them.
        info.setDownloadedLength(4000);
        return info;
    }

    @Test
    public void resumesAPartialFileFromItsRecordedLength() throws Exception {
        serveFile();
        File target = new File(tmp.getRoot(), "dl/video.mp4");
        // Needed before partlyDownloaded, because Files.write does not create absent parent
        // directories.
        target.getParentFile().mkdirs();
        DownloadInfo info = partlyDownloaded(target);

        new DownloadTask(RuntimeEnvironment.getApplication(), info, listener).run();

        assertEquals(Arrays.asList("complete 10000 " + target.getPath()), events);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertFalse(new File(target.getPath() + "temp").exists());
        assertNull(server.takeRequest().getHeader("Range"));  // length fetch
        // The resumed request starts at the recorded 4000 and ends at the fetched total.
        assertEquals("bytes=4000-10000", server.takeRequest().getHeader("Range"));
    }

    @Test
    public void aServerIgnoringRangeHasTheFileWrittenFromItsStart() throws Exception {
        // With Range ignored, the server answers 200 with the whole body. The task must overwrite
        // the seeded 4000 bytes rather than append after them, and an exact match proves it did.
        ignoreRange = true;
        serveFile();
        File target = new File(tmp.getRoot(), "video.mp4");
        DownloadInfo info = partlyDownloaded(target);

        new DownloadTask(RuntimeEnvironment.getApplication(), info, listener).run();

        assertEquals(Arrays.asList("complete 10000 " + target.getPath()), events);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aStreamEndingShortIsResumedNotCompleted() throws Exception {
        // The first ranged reply stops at byte 4000, short of the fetched length, so the task has
        // to ask again from 4000 to finish.
        shortResponses = 1;
        serveFile();
        File target = new File(tmp.getRoot(), "video.mp4");
        DownloadInfo info = new DownloadInfo(target.getPath(), server.url("/video.mp4").toString());

        new DownloadTask(RuntimeEnvironment.getApplication(), info, listener).run();

        assertEquals(Arrays.asList("complete 10000 " + target.getPath()), events);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void anUnreachableFileReportsAUrlErrorAfterThreeTries() throws Exception {
        // Exactly three 404s are queued, and the request count below pins the number of tries.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        File target = new File(tmp.getRoot(), "missing.bin");
        DownloadInfo info = new DownloadInfo(target.getPath(), server.url("/missing.bin").toString());

        new DownloadTask(RuntimeEnvironment.getApplication(), info, listener).run();

        // Only one error event, with code 2, reaches the listener despite three failed tries.
        assertEquals(Arrays.asList("error 2 下载地址错误"), events);
        assertEquals(3, server.getRequestCount());
        // No target file is left behind after the failure.
        assertFalse(target.exists());
    }
}
