/*
 * Lists discovered Lelink cast services and remembers one as selected. Each row binds its own
 * service and the current selection, so the layout can mark the chosen row. A click stores the
 * selection and reports it, and updateSelectedDevice lets the caller change or clear it and redraw
 * every row.
 */
package com.dalbevel.ui.player.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CastDeviceBinding

class LelinkDeviceAdapter(private var onItemClick: (selectedService: LelinkServiceInfo) -> Unit) :
    BaseQuickAdapter<LelinkServiceInfo, BaseDataBindingHolder<CastDeviceBinding>>(R.layout.item_cast_device),
    OnItemClickListener {

    private var selectedDevice: LelinkServiceInfo? = null

    init {
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectedDevice = data[position]
        onItemClick(data[position])
    }

    override fun convert(
        holder: BaseDataBindingHolder<CastDeviceBinding>,
        item: LelinkServiceInfo
    ) {
        val dataBinding = holder.dataBinding ?: return
        dataBinding.setServiceInfo(item)
        dataBinding.setSelectedService(selectedDevice)
        // Applies both variables right away, so the row shows the correct service before it is
        // drawn instead of on a later frame.
        dataBinding.executePendingBindings()
    }

    fun updateSelectedDevice(serviceInfo: LelinkServiceInfo?) {
        selectedDevice = serviceInfo
        notifyDataSetChanged()
    }
}
