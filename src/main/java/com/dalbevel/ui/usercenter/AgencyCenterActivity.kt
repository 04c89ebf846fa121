package com.dalbevel.ui.usercenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.dalbevel.model.AgentDeviceInfo
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.ShareHelper
import com.zenvaro.dalbevel.R
import com.zenvaro.http.ResultWrapper
import common.ui.toast.ToastUtils

/**
 * The agency centre: an agency account (serial and agency id) checks, adds, extends or deletes
 * this device as one of its agent devices on the server, and shares this device's number.
 */
class AgencyCenterActivity : AppCompatActivity() {

    private lateinit var viewModel: AgencyCenterViewModel
    private lateinit var infoText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agency_center)
        viewModel = ViewModelProvider(this).get(AgencyCenterViewModel::class.java)
        infoText = requireViewById(R.id.agency_device_info)
        requireViewById<TextView>(R.id.agency_device_no).text = DeviceUtils.getDeviceMd5()
        val serial = requireViewById<EditText>(R.id.agency_serial)
        val agency = requireViewById<EditText>(R.id.agency_id)
        val token = requireViewById<EditText>(R.id.agency_token)
        val remark = requireViewById<EditText>(R.id.agency_remark)
        // Every request sends the fields as they stand; the token goes with one request only.
        fun fill(): Boolean {
            viewModel.deviceSerial = serial.text.toString().trim()
            viewModel.agencyId = agency.text.toString().trim()
            viewModel.requestToken = token.text.toString().trim().ifEmpty { null }
            if (viewModel.deviceSerial.isEmpty() || viewModel.agencyId.isEmpty()) {
                ToastUtils.show(getString(R.string.agency_account_empty))
                return false
            }
            return true
        }
        requireViewById<TextView>(R.id.agency_check).setOnClickListener { if (fill()) viewModel.checkDeviceInfo() }
        requireViewById<TextView>(R.id.agency_add).setOnClickListener {
            if (fill()) viewModel.addEquipment(remark.text.toString().trim())
        }
        requireViewById<TextView>(R.id.agency_extend).setOnClickListener { if (fill()) viewModel.extendDateEquipment() }
        requireViewById<TextView>(R.id.agency_delete).setOnClickListener { if (fill()) viewModel.removeEquipment() }
        requireViewById<TextView>(R.id.agency_share).setOnClickListener { share() }
        requireViewById<TextView>(R.id.agency_back).setOnClickListener { finish() }

        viewModel.deviceInfoLiveData.observe(this) { showDevice(it) }
        viewModel.extendResultLiveData.observe(this) {
            if (it.isSuccess) {
                ToastUtils.show(getString(R.string.agency_extend_success))
                viewModel.checkDeviceInfo()
            } else {
                ToastUtils.show(it.error?.message)
            }
        }
        viewModel.removeResultLiveData.observe(this) {
            if (it.isSuccess) {
                ToastUtils.show(getString(R.string.agency_delete_success))
                infoText.text = getString(R.string.agency_device_none)
            } else {
                ToastUtils.show(it.error?.message)
            }
        }
    }

    private fun showDevice(result: ResultWrapper<AgentDeviceInfo>) {
        val device = result.value
        if (!result.isSuccess || device == null) {
            infoText.text = result.error?.message ?: getString(R.string.agency_device_none)
            return
        }
        // extraMsg marks the answer of an add request
        if (result.extraMsg == true) ToastUtils.show(getString(R.string.agency_add_success))
        infoText.text = getString(
            R.string.agency_device_format, device.id, device.deviceNo.orEmpty(),
            device.remark.orEmpty(), device.expireTime.orEmpty()
        )
    }

    // Index as ShareDialog gives it: 0 WeChat, 1 WeChat moments, 2 QQ, 3 QQ zone.
    private fun share() {
        val text = getString(R.string.agency_share_text, DeviceUtils.getDeviceMd5())
        ShareDialog(this).showShare(null) { position ->
            val helper = ShareHelper(this)
            when (position) {
                0, 1 -> helper.shareTextToWeChat(text, null, null)
                2, 3 -> helper.shareViaQqApp(text)
                else -> {
                }
            }
        }
    }

    class Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, AgencyCenterActivity::class.java))
        }
    }

    companion object {
        @JvmField
        val launcher = Launcher()
    }
}
