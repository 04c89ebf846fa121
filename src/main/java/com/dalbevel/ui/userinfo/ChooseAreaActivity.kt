/*
 * Lets the user change area, school and grade, then submits all three in one update and copies the
 * result into the cached user. Choices come from dialogs and are kept in the private string
 * fields. Picking an area clears the school, and a school can only be chosen after an area.
 * Submitting needs area, school and grade. When uploadResult succeeds, the stored user is updated,
 * an update event is posted and the screen finishes.
 */
package com.dalbevel.ui.userinfo

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ChooseAreaBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.model.Area
import com.dalbevel.model.School
import com.dalbevel.utils.SchoolStageLabels
import com.dalbevel.utils.UserUtils
import common.ui.toast.ToastUtils
import java.util.HashMap

class ChooseAreaActivity : BaseBindingActivity<ChooseAreaBinding, PersonalInfoViewModel>(),
    AreaDialog.Builder.OnAreaSelectedListener {

    /**
     * These names are picked in the area dialog and joined into area_info on submit.
     */
    private var province: String = ""
    private var city: String = ""
    private var district: String = ""
    /**
     * The grade dialog sets these together. gradeType is parsed with toInt on submit and on
     * success, which relies on it being set whenever gradeYear is.
     */
    private var gradeYear: String = ""
    private var gradeType: String = ""
    private var school: String = ""
    private var gradeName: String = ""

    override fun getPageTitle(): String {
        return "选择地区"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_area
    }

    override fun getViewModelClass(): Class<PersonalInfoViewModel> {
        return PersonalInfoViewModel::class.java
    }

    override fun onAreaSelected(province: Area, city: Area, district: Area) {
        this.province = province.districtName
        this.city = city.districtName
        this.district = district.districtName
        // A new area makes the earlier school invalid, so both the school label and the school
        // field are cleared.
        binding.areaText.text = "${province.districtName},${city.districtName},${district.districtName}"
        binding.schoolText.text = ""
        school = ""
    }

    override fun initView() {
        val user = UserUtils.getInstance().requireUser()
        // The hint embeds the user's current hasright count.
        binding.hintText.text = "注：每学年可修改三次（已修改${user.hasright}次）"
        binding.viewModel = viewModel
        binding.clickListener = View.OnClickListener { view -> onViewClick(view) }
    }

    private fun isInfoComplete(): Boolean {
        // City, district and grade type are not checked, because they are set alongside province
        // and gradeYear.
        return if (province.isEmpty() || school.isEmpty() || gradeYear.isEmpty()) {
            false
        } else {
            true
        }
    }

    override fun initData() {
        viewModel.uploadResult.observe(this) { result ->
            LoadingManager.dismiss()
            if (result.isSuccess) {
                ToastUtils.showSuccessToast("修改成功")
                val user = UserUtils.getInstance().requireUser()
                user.province = province
                user.districtname = city
                user.subdistrictname = district
                user.school = school
                user.grade = gradeYear
                user.gradeType = gradeType.toInt()
                user.gradeName = gradeName
                // A null count stays null; otherwise it grows by one for this change.
                user.hasright = user.hasright?.plus(1)
                UserUtils.getInstance().setUser(user)
                LiveEventBus.get<Boolean>("update_user_info").post(true)
                finish()
            } else {
                ToastUtils.showToast(result.error?.errorMessage)
            }
        }
    }

    private fun onViewClick(view: View) {
        // Ignore repeated clicks within 500 ms
        if (ClickThrottle.isFastClick("com/dalbevel/ui/userinfo/ChooseAreaActivityonViewClick(Landroid/view/View;)V", 500L)) {
            return
        }
        when (view.id) {
            R.id.submit_btn -> {
                if (isInfoComplete()) {
                    submitInfo()
                } else {
                    when {
                        // Only the first missing field is reported, in the order area, school,
                        // grade.
                        province.isEmpty() -> ToastUtils.showToast("请选择地区")
                        school.isEmpty() -> ToastUtils.showToast("请选择学校")
                        gradeYear.isEmpty() -> ToastUtils.showToast("请选择年级")
                    }
                }
            }
            R.id.grade_layout -> {
                val enrollYearDialog = EnrollYearDialog.Builder(this, object : EnrollYearDialog.OnYearSelectedListener {
                    override fun onYearSelected(gradeName: String, enrollYear: EnrollYearDialog.YearOption) {
                        gradeYear = enrollYear.grade
                        gradeType = enrollYear.gradeType
                        this@ChooseAreaActivity.gradeName = gradeName
                        // The label passed on is gradeName and the option name joined by an
                        // underscore.
                        updateGradeLabel(gradeType.toInt(), "${this@ChooseAreaActivity.gradeName}_${enrollYear.name}")
                        // Each selection posts whether all required fields are now filled.
                        viewModel.loading.postValue(isInfoComplete())
                    }
                }).create2()
                enrollYearDialog.show()
            }
            R.id.area_layout -> {
                val areaDialog = AreaDialog.Builder(this, this).build()
                areaDialog.show()
            }
            R.id.school_layout -> {
                // The school dialog is built from the chosen province, city and district, so an
                // area is required first.
                if (province.isEmpty()) {
                    ToastUtils.showToast("请选择地区")
                } else {
                    val schoolDialog = SchoolDialog.Builder(this, province, city, district,
                        object : SchoolDialog.OnSchoolSelectedListener {
                            override fun onSchoolSelected(school: School) {
                                binding.schoolText.text = school.name
                                this@ChooseAreaActivity.school = school.name
                                viewModel.loading.postValue(isInfoComplete())
                            }
                        }).build()
                    schoolDialog.show()
                }
            }
            else -> {}
        }
    }

    private fun submitInfo() {
        val infos = HashMap<String, Any>()
        infos["school"] = school
        infos["grade"] = gradeYear
        infos["grade_type"] = gradeType.toInt()
        // Example: province P, city C and district D are sent as "P_C_D".
        infos["area_info"] = "${province}_${city}_$district"
        viewModel.updatePersonInfo(infos, "area")
        // The request is sent before the overlay shows. The uploadResult observer closes the
        // overlay.
        LoadingManager.show(this).show()
    }

    private fun updateGradeLabel(gradeType: Int?, gradeLable: String?) {
        if (gradeYear.isNotEmpty()) {
            // gradeYear is split at the first hyphen. Example: "2019-0000" gives "2019" and
            // "0000", so the label comes from getSystemLabel("2019", gradeType).
            val position = gradeYear.indexOf("-")
            val lastYear = gradeYear.substring(position + 1)
            if ("0000" == lastYear) {
                binding.gradeText.text = SchoolStageLabels.instance.getSystemLabel(
                    gradeYear.substring(0, position), gradeType
                )
            } else {
                // Any other suffix, such as "2019-2022", shows the label built in the grade
                // dialog.
                binding.gradeText.text = gradeLable
                SchoolStageLabels.instance.getEntranceLabel(gradeYear.substring(0, position), gradeType)
            }
        }
    }
}
