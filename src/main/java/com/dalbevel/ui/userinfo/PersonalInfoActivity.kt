/*
 * Shows the signed-in user's profile and sends taps to the matching edit screens. initView
 * installs the click handler and renders the current user. initData re-renders the user each time
 * an "update_user_info" event arrives. showUserInfo also caches modifyCount and infoState, and
 * onViewClick reads them to decide whether an edit screen opens or a toast is shown.
 */
package com.dalbevel.ui.userinfo

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.BaseUserInfoBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.model.User
import com.dalbevel.utils.SchoolStageLabels
import com.dalbevel.utils.UserUtils
import lib.image.loader.ImageLoader
import common.ui.toast.ToastUtils

class PersonalInfoActivity : BaseBindingActivity<BaseUserInfoBinding, PersonalInfoViewModel>() {
    
    /**
     * Copied from hasright. Area changes are allowed only while this value is below 3.
     */
    private var modifyCount: Int = 0
    /**
     * Copied from infostate. Name, grade and school edits open only when this value is positive.
     */
    private var infoState: Int = 0
    
    override fun getPageTitle(): String = "个人信息"
    
    @SuppressLint("SetTextI18n")
    private fun showUserInfo(user: User) {
        // A null value becomes 0. A null hasright therefore still allows area changes, while a
        // null infostate blocks the other edits.
        modifyCount = user.hasright ?: 0
        infoState = user.infostate ?: 0
        
        val imageLoaderBuilder = ImageLoader.builder()
        imageLoaderBuilder.load(user.facedata)
        imageLoaderBuilder.placeholder(R.drawable.default_avatar)
        imageLoaderBuilder.error(R.drawable.default_avatar)
        imageLoaderBuilder.into(binding.avatarImage)
        
        // Builds the location from the non-empty parts. For example, province "P", district "D"
        // and an empty subdistrict give "P/D/". The location is shown only when school is empty.
        var position = ""
        if (!user.province.isNullOrEmpty()) position = "${user.province}/"
        if (!user.districtname.isNullOrEmpty()) position += "${user.districtname}/"
        if (!user.subdistrictname.isNullOrEmpty()) position += user.subdistrictname
        
        binding.realNameValue.text = user.realname
        binding.schoolValue.text = if (user.school.isNullOrEmpty()) position else user.school
        binding.nicknameValue.text = user.nickname
        // Any value other than 0 or 1, including null, shows an empty string.
        binding.sexValue.text = when (user.sex) {
            0 -> " 女"
            1 -> " 男"
            else -> ""
        }
        
        // The grade is expected to hold a "-" separator. The text before it is passed as the
        // entrance year. A suffix of "0000" picks the system label, so "2022-0000" gives
        // getSystemLabel("2022", gradeType). Any other suffix is shown as a class prefix, so
        // "2022-3" gives "3" followed by getEntranceLabel("2022", gradeType).
        if (!user.grade.isNullOrEmpty()) {
            val gradeShow: String
            val xIndex = user.grade!!.indexOf("-")
            val grade = user.grade!!.substring(xIndex + 1)
            if ("0000" == grade) {
                val entranceYear = user.grade!!.substring(0, xIndex)
                gradeShow = SchoolStageLabels.getSystemLabel(entranceYear, user.gradeType)
                binding.gradeValue.text = gradeShow
            } else {
                val className = user.grade!!.substring(user.grade!!.indexOf("-") + 1)
                val entranceYear = user.grade!!.substring(0, xIndex)
                gradeShow = className + SchoolStageLabels.getEntranceLabel(entranceYear, user.gradeType)
                binding.gradeValue.text = gradeShow
            }
        }
    }
    
    override fun getViewModelClass(): Class<PersonalInfoViewModel> = PersonalInfoViewModel::class.java
    
    override fun getLayoutId(): Int = R.layout.activity_user_info
    
    /**
     * Shows the no-remaining-changes toast as a side effect whenever it returns false.
     */
    private fun canModifyInfo(): Boolean = if (modifyCount < 3) {
        true
    } else {
        ToastUtils.show("当前没有可用修改次数")
        false
    }
    
    private fun onViewClick(view: View) {
        // 防抖点击处理
        if (ClickThrottle.isThrottled("com/dalbevel/ui/userinfo/PersonalInfoActivityonViewClick(Landroid/view/View;)V", 500)) {
            // When ClickThrottle reports this fixed key as throttled for the 500 ms window, the
            // tap is dropped before any navigation.
            return
        }
        when (view.id) {
            R.id.more_area, R.id.place_text -> {
                if (canModifyInfo()) {
                    startActivity(Intent(this@PersonalInfoActivity, ChooseAreaActivity::class.java))
                }
            }
            R.id.name_text -> {
                if (infoState > 0) {
                    startActivity(Intent(this@PersonalInfoActivity, UpdatePersonalInfoActivity::class.java))
                } else {
                    ToastUtils.show("当前没有可用修改次数")
                }
            }
            R.id.grade_text, R.id.more_sos, R.id.more_school -> {
                if (infoState > 0) {
                    startActivity(Intent(this@PersonalInfoActivity, UpdatePersonalInfoActivity::class.java))
                } else {
                    ToastUtils.show("当前没有可用修改次数")
                }
            }
            R.id.more_security -> {
                // The user is read again at tap time rather than from cached fields, so mobilebind
                // reflects the latest stored user.
                val user = UserUtils.getLazyInstance().requireUser()
                if (user.mobilebind == 1) {
                    //修改密码
                    PwdChangeActivity.start(this, false)
                } else {
                    ToastUtils.show("请先完善个人信息")
                }
            }
            else -> {}
        }
    }
    
    override fun initView() {
        // The layout's views route their clicks through this listener into onViewClick.
        binding.setClickListener(View.OnClickListener { v ->
            onViewClick(v)
        })
        val user = UserUtils.getLazyInstance().requireUser()
        showUserInfo(user)
    }
    
    override fun initData() {
        // The observer is tied to this activity's lifecycle. The Boolean payload is ignored, and
        // the stored user is simply re-rendered.
        LiveEventBus.get("update_user_info", Boolean::class.java).observe(this) {
            val user = UserUtils.getLazyInstance().requireUser()
            showUserInfo(user)
        }
    }
}
