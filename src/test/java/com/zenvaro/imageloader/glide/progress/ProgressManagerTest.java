/*
 * Sends a real request through ProgressManager's OkHttp client and checks the callback registered
 * for that URL. The callback folds its two arguments into one integer, so a single list records
 * both the finish flag and the percentage.
 */
package com.zenvaro.imageloader.glide.progress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An image download through ProgressManager's client reports its progress to the url's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgressManagerTest {

  @Test
  public void addedCallbackHearsTheDownloadFinish() throws Exception {
    MockWebServer server = new MockWebServer();
    // 2048 NUL characters turned into 'x' give a 2048-byte body.
    server.enqueue(new MockResponse().setBody(new String(new char[2048]).replace('\0', 'x')));
    server.start();
    String url = server.url("/files/a.jpg").toString();
    List<Integer> heard = new ArrayList<>();
    // Each report is stored as isFinish * 1000 + percentage, so a finished report at 100 percent
    // becomes 1100.
    ProgressManager.addListener(url, (isFinish, percentage) -> heard.add(isFinish * 1000 + percentage));

    // Reading bytes() consumes the whole body, which drives progress to its end.
    ProgressManager.getClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    // Runs whatever was posted to the main looper, so callbacks delivered there land in heard
    // before the assert.
    shadowOf(Looper.getMainLooper()).idle();
    server.shutdown();

    assertEquals(Integer.valueOf(1100), heard.get(heard.size() - 1));
  }
}
