/*
 * A drop-down panel over a tinted mask that shows one option list at a time and keeps the chosen
 * condition. showFilter loads the list for a type into the adapter, expands the panel and may
 * refresh all lists from the server. Tapping an option updates the condition, saves it as JSON
 * under a per-user key and calls onFilter. Tapping the mask calls onFilterCancel and collapses the
 * panel, and the view hides itself when the collapse ends. updateFilterSource lets a caller seed
 * the lists and the starting condition.
 */
package com.dalbevel.ui.coursefree.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.dalbevel.R
import com.zenvaro.utils.ColorUtils
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.zenvaro.widget.ExpandableLayout
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.SelectCondition.AuthType
import com.dalbevel.model.SelectCondition.Grade
import com.dalbevel.model.SelectCondition.Subject
import com.dalbevel.model.SelectCondition.Year
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.decoration.GridSpaceDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Receives the view's own condition object, which later selections keep changing in place.
     */
    var onFilter: ((condition: FilterCondition) -> Unit)? = null

    var onFilterCancel: (() -> Unit)? = null

    /**
     * Time of the last list load, from the server or from updateFilterSource; it stays 0 until
     * then, which leaves the age check in showFilter open.
     */
    private var lastUpdateTime: Long = 0L
    private val expandLayout = ExpandableLayout(context)
    private val adapter: FilterAdapter = FilterAdapter {
        onFilterClick(it)
    }
    var selectItem = ObservableField<FilterEntity>()

    private val authTypes = mutableListOf<AuthType>()
    private val grades = mutableListOf<Grade>()
    private val subjects = mutableListOf<Subject>()
    private val years = mutableListOf<Year>()

    /**
     * updateFilterSource replaces this object, while onFilterClick only changes its fields.
     */
    private var condition: FilterCondition = FilterCondition()
    var curFilterType = FilterType.NOT_FILTER
    /**
     * showFilter applies this colour as it is; during expansion it goes through
     * ColorUtils.applyAlpha together with the expansion fraction.
     */
    var maskBackgroundColor = 0x88000000.toInt()

    init {
        expandLayout.setDuration(500)
        expandLayout.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val recyclerView = RecyclerView(context)
        recyclerView.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.addItemDecoration(
            GridSpaceDecoration(
                ScreenUtils.dp2px(
                    context,
                    16f
                )
            )
        )
        recyclerView.adapter = adapter
        expandLayout.setBackgroundResource(R.drawable.selected_option_bg)
        expandLayout.addView(recyclerView)
        // These paddings are raw pixels, unlike the grid spacing, which is converted from dp.
        expandLayout.setPadding(0, 30, 0, 30)
        addView(expandLayout, 0)
        // Taps on the frame outside the panel count as a cancel.
        setOnClickListener { onCancelClick(it) }
        expandLayout.setOnExpansionUpdateListener { expansionFraction, state ->
            onExpansionUpdate(
                expansionFraction,
                state
            )
        }
    }

    private fun onCancelClick(view: View) {
        onFilterCancel?.invoke()
        expandLayout.collapse()
        curFilterType = FilterType.NOT_FILTER
    }

    /**
     * For state 1 the mask is re-tinted from the fraction. For state 0 the whole view becomes
     * GONE, so the next showFilter sees it as hidden and may refresh the lists.
     */
    private fun onExpansionUpdate(f: Float, state: Int) {
        if (state == 1) {
            val color = ColorUtils.applyAlpha(maskBackgroundColor, f)
            setBackgroundColor(color)
        }
        if (state == 0) {
            this.visibility = GONE
        }
    }

    private fun onFilterClick(selectEntity: FilterEntity) {
        expandLayout.collapse()
        // An entity of any other type changes no field, but the condition is still saved and
        // reported.
        when (selectEntity) {
            is Subject -> condition.subject = selectEntity
            is AuthType -> condition.authType = selectEntity
            is Year -> condition.year = selectEntity
            is Grade -> condition.grade = selectEntity
        }
        // Putting the user ID in the key keeps one saved condition per user; requireUser runs on
        // every selection.
        DefaultKv
            .putString(
                "userFilterCondition" + UserUtils.getLazyInstance().requireUser().userID,
                Gson().toJson(condition)
            )
        onFilter?.invoke(condition)
        curFilterType = FilterType.NOT_FILTER
    }

    /**
     * Runs the network call on the caller's dispatcher, then rebuilds all four lists on the main
     * thread, where the adapter reads them.
     */
    private suspend fun requestCourseFilter() {
        val service = HttpClient.create(ApiService::class.java)
        val selectCondition = service.getCourseFilter()
        withContext(Dispatchers.Main) {
        authTypes.clear()
        // 手动添加“全部”选项
        authTypes.add(AuthType(-1, "全部类型"))
        // If the server returns null for any list, that list ends up holding only its "all" entry.
        authTypes.addAll(selectCondition.authTypes ?: listOf())
        grades.clear()
        // 手动添加“全部”选项
        grades.add(Grade("全部年级"))
        selectCondition.grades?.forEach {
            grades.add(Grade(it))
        }
        years.clear()
        // 手动添加“全部”选项
        years.add(Year(-1))
        selectCondition.years?.forEach {
            years.add(Year(it.toInt()))
        }
        subjects.clear()
        // 手动添加“全部”选项
        subjects.add(Subject("全部科目"))
        selectCondition.subjects?.forEach {
            subjects.add(Subject(it))
        }
        // This is reached only after a successful response, so a failed request keeps the old
        // timestamp and the next opening can try again.
        lastUpdateTime = TimeUtils.currentTime()
        }
    }

    /**
     * Points the adapter at the live list for the type and marks the option held in condition;
     * NOT_FILTER leaves the adapter as it is.
     */
    private fun showFilterList(type: FilterType) {
        when (type) {
            FilterType.FILTER_SUBJECT -> {
                adapter.setList(subjects)
                adapter.selectedItem.set(condition.subject)
            }
            FilterType.FILTER_YEAR -> {
                adapter.setList(years)
                adapter.selectedItem.set(condition.year)
            }
            FilterType.FILTER_GRADE -> {
                adapter.setList(grades)
                adapter.selectedItem.set(condition.grade)
            }
            FilterType.FILTER_TYPE -> {
                adapter.setList(authTypes)
                adapter.selectedItem.set(condition.authType)
            }
            else -> {
            }
        }
    }

    /**
     * Works like a mask tap, but without calling onFilterCancel.
     */
    fun hideFilter() {
        expandLayout.collapse()
        curFilterType = FilterType.NOT_FILTER
    }

    /**
     * Copies the contents of the lists and stamps lastUpdateTime, so showFilter skips the server
     * until the age check passes again. defCondition is kept by reference, so later selections
     * change the caller's object.
     */
    fun updateFilterSource(
        subjectList: MutableList<Subject>,
        gradeList: MutableList<Grade>,
        yearList: MutableList<Year>,
        authTypeList: MutableList<AuthType>,
        defCondition: FilterCondition
    ) {
        lastUpdateTime = TimeUtils.currentTime()
        subjects.clear()
        subjects.addAll(subjectList)
        grades.clear()
        grades.addAll(gradeList)
        years.clear()
        years.addAll(yearList)
        authTypes.clear()
        authTypes.addAll(authTypeList)
        condition = defCondition
    }

    /**
     * 展现筛选View
     * @param filterType 筛选类型
     */
    fun showFilter(filterType: FilterType) {
        curFilterType = filterType
        setBackgroundColor(maskBackgroundColor)
        showFilterList(curFilterType)
        // Refreshes only when opening from hidden and when the lists are at least 8640000
        // TimeUtils.currentTime units old. The cached list is shown first, and it is redrawn after
        // the request using curFilterType at that moment, which may be another type by then.
        if (visibility != VISIBLE && (TimeUtils.currentTime() - lastUpdateTime) >= 8640000L) {
            GlobalScope.launch(Dispatchers.IO) {
                HttpRequest.withDataWrapper {
                    requestCourseFilter()
                    withContext(Dispatchers.Main) {
                        showFilterList(curFilterType)
                    }
                }
            }
        }
        // This comes after the check so that the check still sees the earlier hidden state.
        this.visibility = VISIBLE
        // Over the state views (empty, error) that the parent adds after it, so the panel takes the taps.
        bringToFront()
        expandLayout.expand()
    }
}
