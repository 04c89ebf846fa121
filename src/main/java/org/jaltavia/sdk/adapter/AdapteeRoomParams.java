/*
 * Carries everything the engine adaptee needs to join. The base BRTCParams fields come through the
 * superclass, and joinRoom fills the rest from the token response and the custom config. The
 * quality and retry threshold fields have defaults that stay in place unless the server sends a
 * value.
 */
package org.jaltavia.sdk.adapter;

import android.content.Context;

import org.jaltavia.sdk.BRTCParams;

public class AdapteeRoomParams extends BRTCParams {

  public int appCategory;
  public String token;
  public String serviceKey;
  public String userAppId;
  public String collection;
  public String signature;
  public String locale;
  public int videoLossRateThreshold = 30;
  public int audioLossRateThreshold = 30;
  public int audioSendRateThreshold = 30;
  public int videoSendRateThreshold = 30;
  public int sendFrameRateThreshold = 2;
  public int videoRenderIntervalThreshold = 600;
  public int audioRenderIntervalThreshold = 200;
  public int meetUploadRateInterval = 0;
  public float audioOpusRedundancy = 0;
  public int flowRetryInterval = 1;
  public int flowRetryTimes = 3;

  public RoomInfo roomInfo;
  public String servicesJson;
  public String customInfo;
  public Context context;
  public String apiUrl;
  
  /**
   * Package-private, and it copies only appId, roomId, user and sign from the given params. Every
   * other field keeps its default until joinRoom sets it.
   */
  AdapteeRoomParams(BRTCParams params) {
    super(params.appId, params.roomId, params.user, params.sign);
  }
}
