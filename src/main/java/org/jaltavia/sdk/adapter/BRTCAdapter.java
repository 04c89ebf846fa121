/*
 * Adapts BRTCAdapterApi onto an engine adaptee that exists only after a token exchange. joinRoom
 * posts the sign to the token endpoint and Base64-decodes the second dot-separated segment of the
 * returned ut as JSON. From that it chooses the TRTC or BRTC engine and fills an
 * AdapteeRoomParams, then, under lock, creates the adaptee, wires the listener and managers, joins
 * and replays queued calls. Until then runOrQueue queues most calls as Runnables, while
 * startScreenCapture and stopRemoteVideo return -1. setCustomConfig supplies the report domain,
 * API URL and proxies that joining reads, and notifyError sends each error to the listener and to
 * ReportUploader.
 */
package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.baijiayun.utils.LogUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCDef.BRTCAudioQuality;
import org.jaltavia.sdk.BRTCDef.BRTCLogLevel;
import org.jaltavia.sdk.BRTCDef.BRTCVideoFillMode;
import org.jaltavia.sdk.BRTCDef.BRTCVideoMirrorType;
import org.jaltavia.sdk.BRTCDef.BRTCVideoStreamType;
import org.jaltavia.sdk.BRTCDeviceManager;
import org.jaltavia.sdk.BRTCDeviceManagerImpl;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCOption;
import org.jaltavia.sdk.BRTCParams;
import org.jaltavia.sdk.BRTCUser;
import org.jaltavia.sdk.BRTCVideoManager;
import org.jaltavia.sdk.BRTCVideoManagerImpl;
import org.jaltavia.sdk.BRTCVolumeInfo;
import org.jaltavia.sdk.adapter.net.callback.TokenCallback;
import org.jaltavia.sdk.factory.BRTCFactory;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.input.BRTCVideoOptions;
import org.jaltavia.sdk.stats.model.BRTCStatistics;
import org.jaltavia.sdk.utils.AsyncHttpURLConnection;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements of the interface of {@link BRTCAdapterApi}
 *
 */
public class BRTCAdapter implements BRTCAdapterApi {

  /**
   * Joins the room id and the token's "u" value to build the adaptee's room id, so room "123" with
   * "u" of "abc" gives "123@abc".
   */
  private static char ID_SEPARATOR = '@';
  private static String TAG = "BRTCAdapter";

  /**
   * Null until joinRoom's token callback creates it, and null again after release. runOrQueue uses
   * this field to decide whether to queue a call or run it.
   */
  private Adaptee adaptee;
  private Context context;
  /**
   * Collects appId, room, user, sign and engine type as joinRoom learns them. notifyError reports
   * whatever it holds at that moment, and the same object is handed to the adaptee.
   */
  private RoomInfo roomInfo = new RoomInfo();
  /**
   * Both managers are created in the constructor without an adaptee, and joinRoom attaches the
   * adaptee once it exists.
   */
  private BRTCDeviceManagerImpl deviceManager;
  private BRTCVideoManagerImpl videoManager;
  private BRTCListener listener;
  /**
   * Custom config merged across the setCustomConfig calls made before the adaptee exists. joinRoom
   * passes it on as customInfo only when it is non-empty.
   */
  private String configJson;
  /**
   * Taken from "sdk_domain" in brtc.global.config. While it is null, getReportUrl falls back to
   * its built-in address.
   */
  private String sdkReportDomain;
  /**
   * Raw JSON array text from "proxies" in brtc.global.config. joinRoom parses it and copies it
   * into the services JSON.
   */
  private String proxies;
  /**
   * Guards pendingTasks, joinRoom's steps from creating the adaptee to the flush, and the
   * destroy-and-clear step in release.
   */
  private Object lock = new Object();
  private BRTCDef.BRTCAudioQuality audioQuality = BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault;
  /**
   * Base URL for the token request. An "api_url" in brtc.global.config replaces it, but only when
   * that config is set while no adaptee exists.
   */
  private String apiUrl = "https://brtc-api.baijiayun.com";
  /**
   * The "comments" value from brtc.app.config, sent in the token request body. It stays null if it
   * is never configured.
   */
  private String comments;

  /**
   * Copied from the join parameters so that requestToken can send them as room_id and user_id.
   */
  private String roomId;
  private String userId;

  /**
   * Relays each engine event to whatever listener is set when the event fires, so setListener
   * takes effect at any time. Events fired while no listener is set are dropped.
   */
  private BRTCListener adapteeListener = new BRTCListener() {
    @Override
    public void onConnectionLost() {
      if (listener != null) {
        listener.onConnectionLost();
      }
    }

    @Override
    public void onConnectionRecovery() {
      if (listener != null) {
        listener.onConnectionRecovery();
      }
    }

    @Override
    public void onEnterRoom(long elapsed) {
      if (listener != null) {
        listener.onEnterRoom(elapsed);
      }
    }

    // Errors go through notifyError, so besides reaching the listener they are also uploaded by
    // ReportUploader.
    @Override
    public void onError(int errno, String errstr, Bundle extra) {
      notifyError(errno, errstr);
    }

    @Override
    public void onExitRoom(int reason) {
      if (listener != null) {
        listener.onExitRoom(reason);
      }
    }

    @Override
    public void onFirstAudioFrame(String uid) {
      if (listener != null) {
        listener.onFirstAudioFrame(uid);
      }
    }

    @Override
    public void onFirstVideoFrame(String uid, int width, int height, int streamType) {
      if (listener != null) {
        listener.onFirstVideoFrame(uid, width, height, streamType);
      }
    }

    @Override
    public void onRecvCustomCmdMsg(String uid, int cmdID, int seq, byte[] message) {
      if (listener != null) {
        listener.onRecvCustomCmdMsg(uid, cmdID, seq, message);
      }
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] message) {
      if (listener != null) {
        listener.onRecvSEIMsg(userId, message);
      }
    }

    @Override
    public void onRemoteUserEnterRoom(String uid) {
      if (listener != null) {
        listener.onRemoteUserEnterRoom(uid);
      }
    }

    @Override
    public void onRemoteUserLeaveRoom(String uid, int reason) {
      if (listener != null) {
        listener.onRemoteUserLeaveRoom(uid, reason);
      }
    }

    @Override
    public void onScreenCapturePaused() {
      if (listener != null) {
        listener.onScreenCapturePaused();
      }
    }

    @Override
    public void onScreenCaptureResumed() {
      if (listener != null) {
        listener.onScreenCaptureResumed();
      }
    }

    @Override
    public void onScreenCaptureStarted() {
      if (listener != null) {
        listener.onScreenCaptureStarted();
      }
    }

    @Override
    public void onScreenCaptureStoped(int reason) {
      if (listener != null) {
        listener.onScreenCaptureStoped(reason);
      }
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
      if (listener != null) {
        listener.onSendFirstLocalAudioFrame();
      }
    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
      if (listener != null) {
        listener.onSendFirstLocalVideoFrame(streamType);
      }
    }

    @Override
    public void onStatistics(BRTCStatistics statistics) {
      if (listener != null) {
        listener.onStatistics(statistics);
      }
    }

    @Override
    public void onTryToReconnect() {
      if (listener != null) {
        listener.onTryToReconnect();
      }
    }

    @Override
    public void onUserAudioAvailable(String uid, boolean available) {
      if (listener != null) {
        listener.onUserAudioAvailable(uid, available);
      }
    }

    @Override
    public void onUserSubStreamAvailable(String uid, boolean available) {
      if (listener != null) {
        listener.onUserSubStreamAvailable(uid, available);
      }
    }

    @Override
    public void onUserVideoAvailable(String uid, boolean available) {
      if (listener != null) {
        listener.onUserVideoAvailable(uid, available);
      }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<BRTCVolumeInfo> uidList, int totalVolume) {
      if (listener != null) {
        listener.onUserVoiceVolume(uidList, totalVolume);
      }
    }
  };

  /**
   * All the tasks will be delayed until the adaptee instance has been constructed.
   */
  private ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

  /**
   * Constructor of BRTCAdapter.
   *
   * @param context Any context of Android activities.
   */
  public BRTCAdapter(Context context) {
    this.context = context;
    LogUtil.init(context);

    // Both managers start without an adaptee, and joinRoom hands it to them later.
    deviceManager = new BRTCDeviceManagerImpl();
    videoManager = new BRTCVideoManagerImpl();
  }

  /**
   * Run all the cached tasks.
   */
  private void flushPendingTasks() {
    // Java monitors are reentrant, so this also works when joinRoom calls it while already holding
    // lock. Holding the lock stops another thread from appending a task while the list is replayed
    // and cleared.
    synchronized (lock) {
      // Tasks run in the order they were queued. A task that calls runOrQueue while the adaptee is
      // set runs at once instead of being appended to this list.
      for (int i = 0; i < pendingTasks.size(); i++) {
        pendingTasks.get(i).run();
      }
      // Clearing only after the loop means each queued call runs exactly once, and a later
      // joinRoom starts from an empty list.
      pendingTasks.clear();
    }
  }

  /**
   * Falls back to a fixed default address when no "sdk_domain" has been configured.
   */
  private String getReportUrl() {
    return sdkReportDomain == null ? "https://qs.baijiayun.com/brtcsdkreport" : sdkReportDomain;
  }

  private void requestToken(final String sign, final Context context,
      final TokenCallback<JsonObject> callback) {
    // The path is appended to apiUrl, so an "api_url" configured before joinRoom changes where the
    // request goes.
    String url = apiUrl + "/vrm/api/auth/token/vt";
    JsonObject json = new JsonObject();
    json.addProperty("sig", sign);
    // The timestamp is epoch milliseconds sent as a decimal string, not as a JSON number.
    json.addProperty("ts", String.valueOf(System.currentTimeMillis()));
    json.addProperty("comments", comments);
    json.addProperty("room_id", roomId);
    json.addProperty("user_id", userId);
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.disableHtmlEscaping();
    String data = gsonBuilder.create().toJson(json);

    AsyncHttpURLConnection connection =
        new AsyncHttpURLConnection(AsyncHttpURLConnection.HTTPMETHOD.POST, url, data,
            new AsyncHttpURLConnection.HttpEvents() {
              @Override
              public void onHttpError(Exception e) {
                LogUtil.e(TAG, "onHttpError: " + e.getMessage());
                // The callback is not invoked on an HTTP error, so joinRoom stops here once the
                // listener has received -2002.
                notifyError(-2002, e.getMessage());
              }

              @Override
              public void onHttpComplete(String response) {
                JsonObject resp;
                try {
                  // A body that is not JSON, or is JSON but not an object, throws here and reaches
                  // the caller as null.
                  resp = new JsonParser().parse(response).getAsJsonObject();
                } catch (Exception e) {
                  LogUtil.e(TAG, "Fatal error when get token, response message: " + response);
                  callback.onResult(null);
                  return;
                }
                JsonElement data = resp.get("data");
                if (data != null) {
                  // An empty array "[]" in data counts as no token and yields null. Any other data
                  // that is not an object also yields null.
                  if (data.toString().equals("[]")) {
                    callback.onResult(null);
                  } else {
                    callback.onResult(data.isJsonObject() ? data.getAsJsonObject() : null);
                  }
                } else {
                  // When "data" is missing, the response is logged and the caller gets null,
                  // which joinRoom reports as -2003.
                  LogUtil.e(TAG, "Fatal error when get token, response message: " + response);
                  callback.onResult(null);
                }
              }
            }, 3000);
    // The result is delivered only through the HttpEvents callbacks above.
    connection.setContentType("application/json");
    connection.send();
  }

  private void applyVideoRotation(final BRTCDef.BRTCVideoRotation rotation) {
    adaptee.setVideoRotation(rotation);
  }

  /**
   * The null check is made under lock so it cannot interleave with joinRoom creating the adaptee
   * and flushing the queue. When the adaptee already exists, the task runs outside the lock.
   */
  private void runOrQueue(Runnable task) {
    synchronized (lock) {
      if (adaptee == null) {
        pendingTasks.add(task);
        return;
      }
    }
    task.run();
  }

  private void reportJoinError(int error) {
    notifyError(error, "");
  }

  /**
   * The listener is optional, but the error upload always happens. It uses roomInfo as it stands,
   * which before joinRoom fills it holds only RoomInfo's initial values.
   */
  private void notifyError(int error, String message) {
    if (listener != null) {
      listener.onError(error, message, null);
    }

    ReportUploader
        .reportError(roomInfo.appId, roomInfo.roomId, roomInfo.userId, roomInfo.userSign,
            roomInfo.engineType, error, message);
  }

  /**
   * Goes through runOrQueue like the other calls. When an adaptee exists, destroy and the reset to
   * null happen under lock, so a concurrent runOrQueue sees either the live adaptee or null.
   */
  public void release() {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        if (adaptee != null) {
          synchronized (lock) {
            adaptee.destroy();
            adaptee = null;
          }
        }
      }
    });
  }

  public BRTCDeviceManager getDeviceManager() {
    return deviceManager;
  }

  public BRTCVideoManager getVideoManager() {
    return videoManager;
  }

  @Override
  public void setRemoteAudioVolume(final String uid, final int volume) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.setRemoteAudioVolume(uid, volume);
      }
    });
  }

  @Override
  public void setRemoteViewFillMode(final String uid, final BRTCVideoFillMode mode) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.setRemoteViewFillMode(uid, mode);
      }
    });
  }

  @Override
  public void setRemoteViewMirror(final String userId, final BRTCVideoStreamType streamType,
      final BRTCVideoMirrorType mirrorType) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.setRemoteViewMirror(userId, streamType, mirrorType);
      }
    });
  }

  @Override
  public void startLocalVideo(final BRTCSendVideoConfig config, final BRTCVideoOptions options) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.startLocalVideo(config, options);
      }
    });
  }

  @Override
  public void setRemoteVideoStreamType(final String userId, final int streamType) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.setRemoteVideoStreamType(userId, streamType);
      }
    });
  }

  @Override
  public void enableLocalAudio(final boolean enable) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.enableLocalAudio(enable);
      }
    });
  }

  @Override
  public void setAudioQuality(final BRTCAudioQuality quality) {
    // The field is set at once, and the task reads it only when it runs. If quality A and then B
    // are both queued before join, both replayed tasks apply B.
    this.audioQuality = quality;
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.setAudioQuality(audioQuality);
      }
    });
  }

  /**
   * Not queued: the listener is stored directly, and adapteeListener reads it for each event.
   */
  @Override
  public void setListener(BRTCListener listener) {
    this.listener = listener;
  }

  @Override
  public void stopLocalVideo() {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.stopLocalVideo();
      }
    });
  }

  @Override
  public void setLocalViewFillMode(final BRTCVideoFillMode mode) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.setLocalViewFillMode(mode);
      }
    });
  }

  @Override
  public void muteRemoteVideo(final String uid, final boolean mute) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.muteRemoteVideo(uid, mute);
      }
    });
  }

  @Override
  public void setVideoRotation(final BRTCDef.BRTCVideoRotation rotation) {
    runOrQueue(() -> applyVideoRotation(rotation));
  }

  @Override
  public void leaveRoom() {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.leaveRoom();
      }
    });
  }

  @Override
  public void setCustomConfig(final String config) {
    // Before the adaptee exists, configs are merged into configJson and the global settings are
    // read. Afterwards each new config simply replaces configJson. In both cases the raw config is
    // also forwarded to the adaptee.
    if (adaptee == null) {
      // The first config is kept as given, and an identical repeat skips the merge.
      if (configJson == null) {
        configJson = config;
      } else if (!configJson.equals(config)) {
        try {
          JSONObject newJson = new JSONObject(config);
          JSONObject oldJson = new JSONObject(configJson);
          Iterator<String> iterator = newJson.keys();
          while (iterator.hasNext()) {
            String ability = iterator.next();
            JSONObject newObject = newJson.optJSONObject(ability);
            JSONObject oldObject = oldJson.optJSONObject(ability);
            if (newObject != null) {
              Iterator<String> iter = newObject.keys();
              while (iter.hasNext()) {
                String key = iter.next();
                String value = newObject.optString(key);
                if (oldObject != null){
                  oldObject.put(key, value);
                } else {
                  oldObject = newObject;
                }
              }
            }
            // org.json's put removes the key when the value is null. So a section that is not an
            // object in either the new or the old config is dropped from the merged result.
            oldJson.put(ability, oldObject);
          }
          // configJson is assigned only after the whole merge succeeds, so a JSONException leaves
          // it unchanged.
          configJson = oldJson.toString();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Scans the incoming config rather than the merged one, so only sections present in this
      // call are read.
      try {
        JSONObject json = new JSONObject(config);
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
          String key = iter.next();
          // getJSONObject throws when a section is not an object, which ends the scan, so sections
          // after it are not read.
          JSONObject item = json.getJSONObject(key);
          // Matched case-insensitively. Its sdk_domain, api_url and proxies feed getReportUrl,
          // requestToken and joinRoom respectively, and they are read only while no adaptee
          // exists.
          if (key.compareToIgnoreCase("brtc.global.config") == 0) {
            if (item.has("sdk_domain")) {
              sdkReportDomain = item.getString("sdk_domain");
            }
            if (item.has("api_url")) {
              apiUrl = item.getString("api_url");
            }
            if (item.has("proxies")) {
              proxies = item.getString("proxies");
            }
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      // Once the adaptee exists, the new config replaces the merged configJson instead of being
      // merged into it.
      this.configJson = config;
    }
    try {
      JSONObject json = new JSONObject(config);
      // Read in both branches, and the comments value is sent with the next token request.
      if (json.has("brtc.app.config")) {
        JSONObject brtcAppConfig = json.getJSONObject("brtc.app.config");
        if (brtcAppConfig != null) {
          if (brtcAppConfig.has("comments")) {
            comments = brtcAppConfig.getString("comments");
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The adaptee receives the original config text of this call, not the merged configJson.
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.setCustomConfig(config);
      }
    });
  }

  @Override
  public void muteAllRemoteAudio(final boolean mute) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.muteAllRemoteAudio(mute);
      }
    });
  }

  @Override
  public void muteRemoteAudio(final String uid, final boolean mute) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.muteRemoteAudio(uid, mute);
      }
    });
  }

  /**
   * Not queued: returns -1 while there is no adaptee, otherwise the adaptee's own result.
   */
  @Override
  public int startScreenCapture(boolean reverseVideo, BRTCSendVideoConfig config) {
    if (adaptee != null) {
      return adaptee.startScreenCapture(reverseVideo, config);
    }
    return -1;
  }

  @Override
  public void joinRoom(final BRTCParams params) {
    // Set before any check, so even the early join errors are uploaded to the configured report
    // address.
    ReportUploader.setReportUrl(getReportUrl());

    if (params == null) {
      LogUtil.e(TAG, "Null BRTCParams object, cannot join room");
      reportJoinError(-3301);
      return;
    }
    roomInfo.appId = params.appId;
    roomInfo.roomId = params.roomId;
    // params.user must be non-null here, because getUserId is called on it before any error can be
    // reported.
    roomInfo.userId = params.user.getUserId();
    this.roomId = params.roomId;
    this.userId = params.user.getUserId();
    if (this.listener == null) {
      LogUtil.w(TAG, "joinRoom, but not set BRTCListener yet.");
    }
    // The appId must be non-empty; otherwise -3317 is reported and no token is requested.
    String brtcToken = params.appId;
    if (brtcToken == null || brtcToken.isEmpty()) {
      LogUtil.e(TAG, "Not found valid AppId, cannot join room");
      reportJoinError(-3317);
      return;
    }
    // Everything below runs in the token callback, and the adaptee is created only if every check
    // there passes.
    requestToken(params.sign, context, new TokenCallback<JsonObject>() {
      @Override
      public void onResult(JsonObject response) {
        // Join error codes: -2003 when the token request yields no data, and -2001 when ut or
        // services is missing or ut has fewer than two dot-separated parts. -3318 means a room
        // mismatch, and -3301 covers bad proxies or any exception.
        if (response == null) {
          LogUtil.e(TAG, "Cannot retrieve user token information, cannot join room");
          reportJoinError(-2003);
          return;
        }
        JsonElement _ut = response.get("ut");
        if (_ut == null) {
          LogUtil.e(TAG, "Cannot retrieve ut from token, cannot join room");
          notifyError(-2001, "missing ut #1");
          return;
        }
        String ut = _ut.getAsString();
        if (ut == null || ut.isEmpty()) {
          LogUtil.e(TAG, "Cannot retrieve ut from token, cannot join room");
          notifyError(-2001, "missing ut #2");
          return;
        }
        AdapteeRoomParams adapteeParams = new AdapteeRoomParams(params);
        JsonElement _services = response.get("services");
        if (_services == null) {
          LogUtil.e(TAG, "Cannot retrieve services from token, cannot join room");
          notifyError(-2001, "missing services #1");
          return;
        }
        JsonObject services = _services.getAsJsonObject();
        if (services == null) {
          LogUtil.e(TAG, "Cannot retrieve services from token, cannot join room");
          notifyError(-2001, "missing services #2");
          return;
        }
        if (services.has("collection")) {
          adapteeParams.collection = services.get("collection").getAsString();
        }
        // proxies must parse as a JSON array, or the join ends with -3301. A non-empty array is
        // added to services under "proxies" as its original string, while "[]" adds nothing.
        if(proxies != null) {
          com.google.gson.JsonArray proxies_tmp;
          try {
            proxies_tmp = new JsonParser().parse(proxies).getAsJsonArray();
          } catch (Exception e) {
            LogUtil.e(TAG, "Invalid proxies, cannot join room");
            notifyError(-3301, e.toString());
            return;
          }
          if (proxies_tmp != null && proxies_tmp.size() > 0) {
            LogUtil.i(TAG, "proxies size: " + proxies_tmp.size());
            services.addProperty("proxies", proxies);
          }
        }
        // servicesJson is taken after the proxies step, so it includes them.
        adapteeParams.servicesJson = services.toString();

        // ut must split into at least two dot-separated parts, and only the second is used:
        // "a.b.c" yields "b".
        String[] tokenParts = ut.split("\\.");
        if (tokenParts.length < 2) {
          LogUtil.e(TAG, "Invalid user token format, cannot join room");
          notifyError(-2001, "not enough services count: " + tokenParts.length);
          return;
        }

        adapteeParams.context = context;

        try {
          // The second part is Base64-decoded and parsed as a JSON object. A bad encoding or
          // non-object JSON throws and is reported as -3301 by the catch below.
          final String encodedValue = new String(Base64.decode(tokenParts[1], Base64.NO_PADDING));
          JsonObject parts = new JsonParser().parse(encodedValue).getAsJsonObject();
          // When the decoded token carries "r", it must equal the requested room id exactly.
          // Otherwise the join fails with -3318 before any engine is chosen.
          if (parts.has("r")) {
            String queryRoomId = parts.get("r").getAsString();
            if (!adapteeParams.roomId.equals(queryRoomId)) {
              LogUtil.e(TAG, "Invalid room id, cannot join room");
              reportJoinError(-3318);
              return;
            }
          }
          adapteeParams.token = ut;
          BRTCFactory.Engine engine;
          // "m" is required: if it is absent, get returns null and the resulting exception ends in
          // -3301. Only an "m" of 1 selects TRTC, which also requires "c" and "l"; any other value
          // selects BRTC.
          if (parts.get("m").getAsInt() == 1) {
            engine = BRTCFactory.Engine.TRTC;
            adapteeParams.appCategory = parts.get("c").getAsInt();
            adapteeParams.locale = parts.get("l").getAsString();
            roomInfo.engineType = 1; // TRTC
          } else {
            engine = BRTCFactory.Engine.BRTC;
            roomInfo.engineType = 0; // BRTC
          }

          // "sub" replaces the caller's user with one built from its integer value.
          if (parts.has("sub")) {
            adapteeParams.user = new BRTCUser(parts.get("sub").getAsInt());
          }

          if (parts.has("sig")) {
            adapteeParams.signature = parts.get("sig").getAsString();
            roomInfo.userSign = adapteeParams.signature;
          }

          if (parts.has("s")) {
            adapteeParams.serviceKey = parts.get("s").getAsString();
          }

          if (parts.has("u")) {
            adapteeParams.userAppId = parts.get("u").getAsString();
          }
          // Appended even when "u" was absent, in which case the suffix is "@null".
          adapteeParams.roomId += (ID_SEPARATOR + adapteeParams.userAppId);

          // "report" is optional, but when present it must contain an "rtc" object. Thresholds
          // missing from "rtc" keep their AdapteeRoomParams defaults.
          JsonObject setting = response.getAsJsonObject("report");
          if (setting != null) {
            JsonObject rtcSettings = setting.getAsJsonObject("rtc");
            if (rtcSettings.has("video_loss_rate_threshold")) {
              adapteeParams.videoLossRateThreshold = rtcSettings.get("video_loss_rate_threshold").getAsInt();
            }
            if (rtcSettings.has("audio_loss_rate_threshold")) {
              adapteeParams.audioLossRateThreshold = rtcSettings.get("audio_loss_rate_threshold").getAsInt();
            }
            if (rtcSettings.has("send_frame_rate_threshold")) {
              adapteeParams.sendFrameRateThreshold = rtcSettings.get("send_frame_rate_threshold").getAsInt();
            }
            if (rtcSettings.has("video_frame_render_interval_threshold")) {
              adapteeParams.videoRenderIntervalThreshold =
                  rtcSettings.get("video_frame_render_interval_threshold").getAsInt();
            }
            if (rtcSettings.has("audio_frame_render_interval_threshold")) {
              adapteeParams.audioRenderIntervalThreshold =
                  rtcSettings.get("audio_frame_render_interval_threshold").getAsInt();
            }
            if (rtcSettings.has("meet_call_quality_upload_rate_interval")) {
              adapteeParams.meetUploadRateInterval =
                  rtcSettings.get("meet_call_quality_upload_rate_interval").getAsInt();
            }
            if (rtcSettings.has("audio_opus_encode_redundancy")) {
              adapteeParams.audioOpusRedundancy = rtcSettings.get("audio_opus_encode_redundancy").getAsFloat();
            } else {
              // Redundancy becomes 10 when "report" exists without this key, but stays at the
              // field default of 0 when "report" is absent entirely.
              adapteeParams.audioOpusRedundancy = 10.f;
            }
            if (rtcSettings.has("flow_retry_interval")) {
              adapteeParams.flowRetryInterval =
                  rtcSettings.get("flow_retry_interval").getAsInt();
            }
            if (rtcSettings.has("flow_retry_times")) {
              adapteeParams.flowRetryTimes =
                  rtcSettings.get("flow_retry_times").getAsInt();
            }
          }
          // the token and the user signature are secrets and stay masked
          LogUtil.v(TAG,
              "getTokenBySign return [tAppId=" + adapteeParams.appCategory + ", token=***" +
                  ", userAppId=" + adapteeParams.userAppId + ", collection=" +
                  adapteeParams.collection + ", s=" + adapteeParams.serviceKey + ", userSign=***" +
                  "]");

          LogUtil.i(TAG, "createBRTCAdaptee, engine type = " + engine + ", self uid = " +
                  adapteeParams.user.getUid());

          // Only a non-empty merged config is passed on; otherwise customInfo stays null.
          if (configJson != null && !configJson.isEmpty()) {
            adapteeParams.customInfo = configJson;
          }
          adapteeParams.apiUrl = apiUrl;
          adapteeParams.roomInfo = roomInfo;
          // Everything from creating the adaptee to the flush runs under lock. Other threads'
          // runOrQueue calls wait here and then run directly, after the calls queued before the
          // join.
          synchronized (lock) {
          adaptee = BRTCFactory.createAdaptee(adapteeParams, engine);
          LogUtil.i(TAG, "create a new BRTC adaptee:" + adaptee);
          // The listener and both managers are wired before adaptee.joinRoom is called.
          adaptee.setListener(adapteeListener);

          if (deviceManager != null) {
            deviceManager.setAdaptee(adaptee);
          }
          if (videoManager != null) {
            videoManager.setAdaptee(adaptee);
          }
          // Server "settings" keys are repacked into brtc.audio.config and brtc.video.params, and
          // any absent key leaves its section empty.
          JsonObject settings = response.getAsJsonObject("settings");
          if (settings != null) {
            JsonObject audioSettings = new JsonObject();
            if (settings.has("android_daaec_blacklist")) {
              audioSettings.add("android_daaec_blacklist", settings.get("android_daaec_blacklist"));
            }
            if (settings.has("android_builtinaec_whitelist")) {
              audioSettings.add("android_builtinaec_whitelist", settings.get("android_builtinaec_whitelist"));
            }
            JsonObject videoSettings = new JsonObject();
            if (settings.has("android_hardware_encode_blacklist")) {
              videoSettings.add("android_hardware_encode_blacklist", settings.get("android_hardware_encode_blacklist"));
            }
            JsonObject config = new JsonObject();
            config.add("brtc.audio.config", audioSettings);
            config.add("brtc.video.params", videoSettings);
            // The adaptee is already set, so this setCustomConfig skips the merge. It replaces
            // configJson and forwards the config to the adaptee immediately.
            setCustomConfig(config.toString());
          }
          // Queued calls are replayed only after joinRoom and setPrivilege, so calls made before
          // join act on an adaptee that has already joined.
          adaptee.joinRoom(adapteeParams);
          // The privilege from "p" is applied only when that key is present.
          if (parts.has("p")) {
            adaptee.setPrivilege(parts.get("p").getAsInt());
          }
          flushPendingTasks();
          }
        } catch (Exception e) {
          // Catches failures in decoding, parsing and missing token keys, as well as in creating
          // or joining the adaptee, and reports them all as -3301.
          e.printStackTrace();
          LogUtil.e(TAG, "Unknown error found when joining room: " + e.toString());
          notifyError(-3301, e.toString());
        }
      }
    });
  }

  @Override
  public void setSendVideoConfig(final BRTCSendVideoConfig config) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.setSendVideoConfig(config);
      }
    });
  }

  @Override
  public void pauseScreenCapture() {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.pauseScreenCapture();
      }
    });
  }

  @Override
  public void startRemoteVideo(final String userId, final int TYPE, final BRTCOption option) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.startRemoteVideo(userId, TYPE, option);
      }
    });
  }

  @Override
  public void stopAllRemoteVideo() {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.stopAllRemoteVideo();
      }
    });
  }

  @Override
  public void resumeScreenCapture() {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.resumeScreenCapture();
      }
    });
  }

  @Override
  public int stopRemoteVideo(String uid, BRTCVideoStreamType streamType) {
    // Like startScreenCapture, not queued: returns -1 while no adaptee exists.
    if (adaptee != null) {
      return adaptee.stopRemoteVideo(uid, streamType);
    }
    return -1;
  }

  @Override
  public void stopScreenCapture() {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.stopScreenCapture();
      }
    });
  }

  @Override
  public void setLogLevel(final BRTCLogLevel level) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.setLogLevel(level);
      }
    });
  }

  @Override
  public void setLocalVideoStreamType(final int streamType) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.setLocalVideoStreamType(streamType);
      }
    });
  }

  @Override
  public void enableVideoStream(final boolean enabled, final BRTCOption option) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.enableVideoStream(enabled, option);
      }
    });
  }

  @Override
  public void enableVadDump(final boolean vadDump) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.enableVadDump(vadDump);
      }
    });
  }

  @Override
  public void muteLocalAudio(final boolean isMute) {
    runOrQueue(new Runnable() {
      @Override
      public void run() {
        adaptee.muteLocalAudio(isMute);
      }
    });
  }

}
