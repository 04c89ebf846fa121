// Stand-in for the BaijiaYun live-class SDK's entry point: no live room can be joined here; each
// request to enter a room is recorded (lastEnterRoom) so callers can be checked.
package com.baijiayun.live.ui;

import android.content.Context;

import com.baijiayun.livecore.models.LPSignEnterRoomModel;

public class LiveSDKWithUI {
    public static LPSignEnterRoomModel lastEnterRoom;

    public static void enterRoom(Context context, LPSignEnterRoomModel model) { lastEnterRoom = model; }
}
