/*
 * Shows a fixed list of six playback speeds and keeps the chosen one in one ObservableField that
 * every row binding shares, so a change of selection reaches all bound rows. A tap sets that field
 * and passes the speed value to the constructor callback. selectSpeed sets the field from code and
 * does not call back.
 */
package com.dalbevel.ui.player.control

import android.view.View
import androidx.databinding.ObservableField
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.PlayerItemBinding
import com.dalbevel.ui.player.widget.Speed

class SpeedAdapter(private val onItemClick: (Float) -> Unit) :
    BaseQuickAdapter<Speed, BaseDataBindingHolder<PlayerItemBinding>>(R.layout.player_item),
    OnItemClickListener {

    var selectedSpeed: ObservableField<Speed>
        private set

    init {
        val list = listOf(
            Speed(2f, R.drawable.player_double_normal, R.drawable.player_double_selected),
            Speed(1.6f, R.drawable.player_one_point_six_normal, R.drawable.player_one_point_six_selected),
            Speed(1.4f, R.drawable.player_one_point_four_normal, R.drawable.player_one_point_four_selected),
            Speed(1.2f, R.drawable.player_one_point_two_normal, R.drawable.player_one_point_two_selected),
            Speed(1f, R.drawable.player_one_normal, R.drawable.player_one_selected),
            Speed(0.8f, R.drawable.player_zero_point_eight_normal, R.drawable.player_zero_point_eight_selected)
        )
        // Index 4 is the 1f entry, so normal speed starts selected.
        this.selectedSpeed = ObservableField(list[4])
        setOnItemClickListener(this)
        setList(list)
    }

    /**
     * Each row gets its own Speed and also the shared field; executePendingBindings applies both
     * now instead of on the next frame.
     */
    override fun convert(holder: BaseDataBindingHolder<PlayerItemBinding>, item: Speed) {
        holder.dataBinding?.apply {
            this.playerState = item
            this.playerStateField = selectedSpeed
            executePendingBindings()
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        selectedSpeed.set(data[position])
        onItemClick.invoke(data[position].speed)
    }

    /**
     * Matching uses exact float equality against the listed values, so a speed such as 1.5f finds
     * nothing and leaves the selection unchanged.
     */
    fun selectSpeed(speed: Float) {
        data.find { it.speed == speed }?.let {
            selectedSpeed.set(it)
        }
    }
}
