/*
 * Shows a full-screen dialog that lists screen-mirroring receivers found by the Lelink SDK, and
 * starts or stops mirroring to the device the user taps. onCreate inflates the layout and wires
 * the list adapter and click handlers, then binds the SDK. Once the SDK is bound, browsing starts,
 * and browse results reach the adapter and the panel visibility through mBrowseListener. Tapping a
 * device builds a LelinkPlayerInfo and calls startMirror. playerListener then sets isMirroring and
 * shows or hides the stop control. Both listeners move to the main thread before touching views,
 * and isMirroring blocks refreshes, new selections and list updates while a session runs.
 */
package com.dalbevel.ui.player.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import common.ui.toast.ToastUtils
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CircularRingBinding
import com.zenvaro.utils.LogUtils
import com.dalbevel.MainApplication
import com.dalbevel.dialog.FullScreenDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * onDialogClose is called only from onCloseClick, right after dismiss.
 */
class ScreenDevicesDialog(private val activity: Activity, private val onDialogClose: () -> Unit) :
    FullScreenDialog(activity, R.style.fullscreenDialog) {
    /**
     * Assigned in onCreate, before initView and initSdk run, so both listeners and show() can use
     * it once the dialog has been created.
     */
    lateinit var binding: CircularRingBinding
    private lateinit var mirrorAdapter: LelinkDeviceAdapter
    /**
     * Only written inside main-thread coroutines: true on onStart, false on onStop or onError.
     */
    var isMirroring = false
    /**
     * Set in onSdkBound whatever the bind result flag says. show() uses it to restart browsing
     * itself on later shows.
     */
    private var sdkBound = false
    private val bitRateLevel = 4
    private val resolutionLevel = 1

    private val mirrorAudioEnabled = true

    private val mBrowseListener = object : IBrowseListener {
        override fun onBrowse(resultCode: Int, list: List<LelinkServiceInfo>) {
            LogUtils.log("ScreenDevicesDialog----onBrowse-hashCode>${hashCode()}")
            // While mirroring, browse results are dropped so the list and the highlighted device
            // stay as they are.
            if (isMirroring) return
            when (resultCode) {
                1 -> {
                    GlobalScope.launch(Dispatchers.Main) {
                        binding.leftPanel.visibility = View.GONE
                        // Example: an empty result hides the list and shows the right panel; three
                        // devices show the list and hide the right panel. The left panel is hidden
                        // in both cases.
                        binding.listView.visibility = if (list.size > 0) View.VISIBLE else View.GONE
                        binding.rightPanel.visibility =
                            if (list.size == 0) View.VISIBLE else View.GONE
                        // The adapter gets its own ArrayList rather than the list object passed in
                        // by the SDK.
                        val copy = ArrayList<LelinkServiceInfo>()
                        copy.addAll(list)
                        mirrorAdapter.setList(copy)
                        LogUtils.log("ScreenDevicesDialog----搜索成功->${mirrorAdapter.data.size}")
                    }
                }

                -2, -1 -> {
                    GlobalScope.launch(Dispatchers.Main) {
                        ToastUtils.show("授权失败")
                    }
                }

                // Shows the same right panel as an empty result.
                3 -> {
                    GlobalScope.launch(Dispatchers.Main) {
                        binding.leftPanel.visibility = View.GONE
                        binding.listView.visibility = View.GONE
                        binding.rightPanel.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private val playerListener = object : ILelinkPlayerListener {
        override fun onStart() {
            GlobalScope.launch(Dispatchers.Main) {
                isMirroring = true
                // titleText acts as the stop control, so it is only visible while a session is
                // running.
                binding.titleText.visibility = View.VISIBLE
            }
        }

        override fun onPause() {}

        override fun onStop() {
            GlobalScope.launch(Dispatchers.Main) {
                isMirroring = false
                // Clearing the selection lets a new device be picked after the session ends.
                mirrorAdapter.updateSelectedDevice(null)
                binding.titleText.visibility = View.GONE
            }
        }

        override fun onError(what: Int, extra: Int) {
            GlobalScope.launch(Dispatchers.Main) {
                isMirroring = false
                mirrorAdapter.updateSelectedDevice(null)
                binding.titleText.visibility = View.GONE
                // Any extra code not listed here still resets the state but shows no toast.
                when (extra) {
                    211036 -> {
                        ToastUtils.show("网络断开")
                    }

                    211026 -> {
                        ToastUtils.show("镜像需要投屏码")
                    }

                    211001 -> {
                        ToastUtils.show("手机不支持镜像")
                    }

                    211002 -> {
                        ToastUtils.show("请打开截屏授权")
                    }

                    211004 -> {
                        ToastUtils.show("接收端设备不支持镜像")
                    }

                    211011 -> {
                        ToastUtils.show("获取镜像端口出错")
                    }

                    211012 -> {
                        ToastUtils.show("获取接收端信息出错")
                    }

                    211017 -> {
                        ToastUtils.show("请重试")
                    }

                    211022 -> {
                        ToastUtils.show("协议交互出错")
                    }
                }
            }
        }

        override fun onInfo(what: Int, extra: Int) {}

        override fun onInfo(what: Int, data: String) {}

        override fun onLoading() {}

        override fun onCompletion() {}

        override fun onPositionUpdate(duration: Long, position: Long) {}

        override fun onVolumeChanged(percent: Float) {}

        override fun onSeekComplete(position: Int) {}
    }

    /**
     * Both listeners are registered before bindSdk, so they are in place before the bind callback
     * starts browsing.
     */
    private fun initSdk() {
        LelinkSourceSDK.getInstance()
            .setBrowseResultListener(mBrowseListener).setPlayListener(playerListener)
            .bindSdk(
                MainApplication.getApplication(),
                "YOUR_APP_ID",
                "YOUR_APP_SECRET"
            ) { onSdkBound(it) }
        LogUtils.log("ScreenDevicesDialog----new IBrowseListener+hashCode>${mBrowseListener.hashCode()}")
    }

    private fun onSdkBound(it: Boolean) {
        sdkBound = true
        LelinkSourceSDK.getInstance().startBrowse()
    }


    private fun initView() {
        binding.listView.layoutManager = LinearLayoutManager(activity)
        // The click callback refuses a new device while a session runs. Otherwise it highlights
        // the device and builds the mirror request from the fixed bitrate, resolution and audio
        // fields.
        mirrorAdapter = LelinkDeviceAdapter { mSelectInfo ->
            if (!isMirroring) {
                mirrorAdapter.updateSelectedDevice(mSelectInfo)
                val playInfo = LelinkPlayerInfo()
                playInfo.setOption(1048625, true)
                playInfo.setOption(1048592, true)
                playInfo.setLelinkServiceInfo(mSelectInfo)
                playInfo.setBitRateLevel(bitRateLevel)
                playInfo.setResolutionLevel(resolutionLevel)
                playInfo.setMirrorAudioEnable(mirrorAudioEnabled)
                // isMirroring only turns true later, when playerListener.onStart runs.
                LelinkSourceSDK.getInstance().startMirror(playInfo)
            } else {
                ToastUtils.show("请先断开连接")
            }
        }
        binding.listView.adapter = mirrorAdapter
        // emptyIcon closes the dialog, subtitleText restarts the search and titleText stops
        // mirroring.
        binding.emptyIcon.setOnClickListener { onCloseClick(it) }
        binding.subtitleText.setOnClickListener { onRefreshClick(it) }
        binding.titleText.setOnClickListener { onStopClick(it) }
    }

    private fun onCloseClick(view: View) {
        // Browsing stops and the listener is detached before dismiss, so results no longer update
        // the hidden dialog. show() attaches the listener again.
        LelinkSourceSDK.getInstance().stopBrowse()
        LelinkSourceSDK.getInstance().setBrowseResultListener(null)
        dismiss()
        onDialogClose()
    }

    private fun onRefreshClick(view: View) {
        if (isMirroring) {
            ToastUtils.show("请先断开连接")
            return
        }
        mirrorAdapter.updateSelectedDevice(null)
        // The left panel and loading ring stay visible until the next onBrowse result hides them.
        binding.leftPanel.visibility = View.VISIBLE
        binding.rightPanel.visibility = View.GONE
        binding.listView.visibility = View.GONE
        binding.progressRing.startLoading()
        LelinkSourceSDK.getInstance().startBrowse()
    }

    private fun onStopClick(view: View) {
        // State is reset later, when playerListener.onStop or onError runs, not here.
        LelinkSourceSDK.getInstance().stopPlay()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.circular_ring,
            null,
            false
        )
        setContentView(
            binding.root,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        super.onCreate(savedInstanceState)
        // With back and outside taps disabled, emptyIcon is the only way to close the dialog, so
        // onCloseClick always runs on close.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // initView must run before initSdk so that mirrorAdapter exists before any browse result
        // calls setList.
        initView()
        initSdk()
    }


    override fun show() {
        super.show()
        // On the first show, onCreate has just called bindSdk and browsing starts from onSdkBound.
        // On later shows the SDK is already bound, so the browse listener is set again and
        // browsing is restarted here.
        if (sdkBound) {
            LelinkSourceSDK.getInstance().setBrowseResultListener(mBrowseListener)
            binding.progressRing.startLoading()
            LelinkSourceSDK.getInstance().startBrowse()
        }
    }

    override fun isFullScreen() = true
}
