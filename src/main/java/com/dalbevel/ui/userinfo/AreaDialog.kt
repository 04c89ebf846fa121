/*
 * A dialog anchored to the bottom of the screen where the user picks a province, then a city, then
 * a district, each on its own pager page with a loading and error state. The Builder inflates the
 * tab layout and builds three pages. Its pager adapter takes its page count from the titles list,
 * and setup then starts the province load. Picking an item clears the deeper picks, rewrites the
 * titles, moves the pager and starts the next request in the dialog's coroutine scope. Picking a
 * district reports all three areas to the listener and dismisses the dialog, and stopping the
 * dialog cancels pending loads.
 */
package com.dalbevel.ui.userinfo

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.viewpager.widget.PagerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ListStateBinding
import com.zenvaro.dalbevel.binding.TabBinding
import com.zenvaro.dalbevel.binding.TextBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.Area
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

open class AreaDialog protected constructor(context: Context?) :
    FullScreenDialog(context!!, R.style.CustomerDialog) {
    private lateinit var binding: TabBinding
    /**
     * SupervisorJob keeps one failed child from cancelling the other loads, and the Main
     * dispatcher lets request callbacks touch views directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onStop() {
        super.onStop()
        // cancelChildren rather than cancel leaves the scope usable, so the same dialog instance
        // can load again if shown later.
        scope.coroutineContext.cancelChildren()
    }

    class Builder(
        private val activity: Activity,
        private val listener: OnAreaSelectedListener?
    ) {

        /**
         * Created up front so the load functions can launch in its scope; build() later fills in
         * its content and window settings.
         */
        private var dialog: AreaDialog = AreaDialog(activity)
        private lateinit var binding: TabBinding
        private lateinit var provinceBinding: ListStateBinding
        private lateinit var cityBinding: ListStateBinding
        private lateinit var districtBinding: ListStateBinding

        /**
         * Drives getCount, so the pager shows only as many of the three pages as there are titles:
         * one at start, two after a province pick, three after a city pick.
         */
        private var titles = mutableListOf<String>()
        private val pages = mutableListOf<View>()
        private var pagerAdapter: PagerAdapter? = null

        private var province: Area? = null
        private var city: Area? = null
        private var district: Area? = null

        /**
         * Each call adds one tab and one page in step, so the page at index n belongs to the tab
         * at index n. binding must already be inflated.
         */
        private fun createPage(): ListStateBinding {
            val tabItem = binding.tabLayout.newTab()
            tabItem.setText("请选择")
            binding.tabLayout.addTab(tabItem)
            val page = DataBindingUtil.inflate<ListStateBinding>(
                LayoutInflater.from(activity),
                R.layout.activity_instruction_item,
                null,
                false
            )
            pages.add(page.root)
            return page
        }

        private fun setupViews() {
            provinceBinding = createPage()
            cityBinding = createPage()
            districtBinding = createPage()
            titles.add("请选择")
            pagerAdapter = object : PagerAdapter() {
                override fun isViewFromObject(view: View, `object`: Any): Boolean {
                    // instantiateItem returns the page view itself, so an identity check is enough
                    // to match a view to its key.
                    return view === `object`
                }

                override fun getCount(): Int {
                    return titles.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles[position]
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    container.addView(pages[position])
                    return pages[position]
                }

                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    container.removeView(pages[position])
                }
            }
            provinceBinding.stateLayout.setRetryListener { retryLoadProvince() }
            cityBinding.stateLayout.setRetryListener { retryLoadCity() }
            districtBinding.stateLayout.setRetryListener { retryLoadDistrict() }
            binding.imageView.setOnClickListener { onCancelClick(it) }
            binding.viewPager.adapter = pagerAdapter
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            loadProvince()
        }

        /**
         * Requests the top-level list with parent id 0. The state layout shows loading until the
         * success or error callback swaps it.
         */
        private fun loadProvince() = dialog.scope.launch(Dispatchers.Main) {
            provinceBinding.stateLayout.showLoading()
            HttpRequest.request({
                provinceBinding.stateLayout.showContent()

                val adapter = AreaAdapter {
                    // A new province resets titles to [province name, placeholder], so the count
                    // becomes 2 and the pager moves to page 1. City and district are cleared
                    // before the city list loads. Picking the same province again only flips back
                    // to page 1 without reloading.
                    if (it != province) {
                        province = it
                        titles.clear()
                        titles.add(province!!.districtName)
                        binding.tabLayout.getTabAt(0)?.setText(province!!.districtName)
                        titles.add("请选择")
                        pagerAdapter?.notifyDataSetChanged()
                        binding.viewPager.currentItem = 1
                        city = null
                        district = null
                        loadCity(province!!)
                    } else {
                        binding.viewPager.currentItem = 1
                    }
                }
                provinceBinding.recyclerView.adapter = adapter
                adapter.setNewInstance(it.list?.toMutableList())
            }, {
                provinceBinding.stateLayout.showError(it)
            }) {
                HttpClient.create(JdApiService::class.java)
                    .getAreaList(0)
            }
        }

        /**
         * The captured province is compared in the callbacks with the current one, while the
         * request itself uses the current id.
         */
        private fun loadCity(province: Area) = dialog.scope.launch(Dispatchers.Main) {
            cityBinding.stateLayout.showLoading()
            HttpRequest.request({
                // Ignore the response if another province was selected meanwhile
                if (province.id == this@Builder.province?.id) {
                    cityBinding.stateLayout.showContent()

                    val adapter = AreaAdapter {
                        if (it != city) {
                            city = it
                            // Keeps the province title at index 0, so titles become [province,
                            // city, placeholder] and page 2 becomes visible.
                            val title = titles[0]
                            titles.clear()
                            titles.add(title)
                            titles.add(city!!.districtName)
                            titles.add("请选择")
                            binding.tabLayout.getTabAt(1)?.setText(city!!.districtName)
                            pagerAdapter?.notifyDataSetChanged()
                            binding.viewPager.currentItem = 2
                            district = null
                            loadDistrict(this@Builder.province!!, city!!)
                        } else {
                            binding.viewPager.currentItem = 2
                        }
                    }
                    cityBinding.recyclerView.adapter = adapter
                    adapter.setNewInstance(it.list?.toMutableList())
                }
            }, {
                // A failure for a stale province is dropped too, so it cannot cover a newer load's
                // content with an error.
                if (province.id == this@Builder.province?.id) {
                    cityBinding.stateLayout.showError(it)
                }
            }) {
                HttpClient.create(JdApiService::class.java)
                    .getAreaList(this@Builder.province?.id)
            }
        }

        /**
         * Both the captured province and the captured city must still match the current picks, and
         * city must be non-null, before the callbacks touch the district page.
         */
        private fun loadDistrict(province: Area, city: Area) =
            dialog.scope.launch(Dispatchers.Main) {
                districtBinding.stateLayout.showLoading()
                HttpRequest.request({
                    // Ignore the response if the selection changed meanwhile
                    if (this@Builder.city != null && province.id == this@Builder.province?.id &&
                        city.id == this@Builder.city?.id
                    ) {
                        districtBinding.stateLayout.showContent()

                        val adapter = AreaAdapter {
                            // A district is not stored. It is only shown on the third tab and
                            // passed to the listener together with the current province and city,
                            // and then the dialog closes.
                            binding.tabLayout.getTabAt(2)?.setText(it.districtName)
                            listener?.onAreaSelected(this@Builder.province!!, this@Builder.city!!, it)
                            dialog.dismiss()
                        }
                        districtBinding.recyclerView.adapter = adapter
                        adapter.setNewInstance(it.list?.toMutableList())
                    }
                }, {
                    if (this@Builder.city != null && province.id == this@Builder.province?.id &&
                        city.id == this@Builder.city?.id
                    ) {
                        districtBinding.stateLayout.showError(it)
                    }
                }) {
                    HttpClient.create(JdApiService::class.java)
                        .getAreaList(this@Builder.city?.id)
                }
            }

        private fun retryLoadProvince() {
            loadProvince()
        }

        private fun retryLoadCity() {
            // Uses !! on province. The city page's retry control is on a page that only enters the
            // pager count after a province pick.
            loadCity(province!!)
        }

        private fun retryLoadDistrict() {
            // Uses !! on both province and city. The district page only enters the count after a
            // city pick.
            loadDistrict(province!!, city!!)
        }

        private fun onCancelClick(view: View) {
            dialog.dismiss()
        }

        fun build(): AreaDialog {
            binding = DataBindingUtil.inflate<TabBinding>(
                LayoutInflater.from(activity), R.layout.activity_select_school_tab, null, false
            )
            // Width is the full screen and height is 60% of it; for example, a 2000 px tall screen
            // gives 1200 px.
            dialog.setContentView(
                binding.root, ViewGroup.LayoutParams(
                    ScreenUtils.getScreenWidth(activity),
                    (ScreenUtils.getScreenHeight(activity) * 0.6f).toInt()
                )
            )
            dialog.window?.attributes?.apply {
                gravity = Gravity.BOTTOM
            }
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            // Must follow the binding inflation, because createPage and the listeners read
            // binding, and it also starts the first province request.
            setupViews()
            dialog.binding = binding
            return dialog
        }

        interface OnAreaSelectedListener {
            fun onAreaSelected(
                province: Area,
                city: Area,
                district: Area,
            )
        }
    }

    /**
     * Lists areas and forwards a clicked row's Area to onItemClick.
     */
    class AreaAdapter(private var onItemClick: (Area) -> Unit) : BaseQuickAdapter<Area, BaseDataBindingHolder<TextBinding>>(
        R.layout.collocation_item),
        OnItemClickListener{

        /**
         * One field shared by every row, starting empty; each row receives it beside its own name,
         * so the layout can compare the two to mark the clicked row.
         */
        private var districtName = ObservableField<String>("")
        init {
            setOnItemClickListener(this)
        }

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Updates the shared name before calling back, so rows bound to it see the new pick
            // even if the callback moves the pager away.
            districtName.set(data[position].districtName)
            onItemClick(data[position])
        }

        override fun convert(holder: BaseDataBindingHolder<TextBinding>, item: Area) {
            holder.dataBinding?.let {
                it.setText(item.districtName)
                it.setTextObservable(districtName)
                // Applies the bindings immediately instead of on the next frame, so a recycled row
                // never shows the previous item's text.
                it.executePendingBindings()
            }
        }
    }
}
