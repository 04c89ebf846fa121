/*
 * Lets the signed-in user edit sex, real name, nickname and avatar, starting from the cached user
 * and keeping edits in local fields that the text watchers and the sex sheet update. Avatar
 * changes go through permission checks, then the camera or a single-image picker, then a square
 * UCrop crop whose output path is stored in the view model and previewed. Saving compares the
 * fields with the cached user and sends them through the view model. onUpdateResult, fed by
 * uploadResult, writes the fields back into the cached user, broadcasts an update and closes the
 * screen.
 */
package com.dalbevel.ui.userinfo

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.http.ResultWrapper
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.PersonalInfoBinding
import com.zenvaro.utils.DeviceUtils as AppUtils
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.ValidateUtils as RegexUtils
import com.zenvaro.utils.RequestCodes
import com.zenvaro.utils.TimeUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.BottomSheetDialog
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.model.User
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import com.yalantis.ucrop.UCrop
import lib.image.loader.ImageLoader
import picker.lib.core.PickerManager
import common.ui.toast.ToastUtils
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import java.io.File
import java.util.HashMap

/**
 * 修改个人信息
 */
class UpdatePersonalInfoActivity : BaseBindingActivity<PersonalInfoBinding, PersonalInfoViewModel>() {

    /**
     * Keeps the URI from openCamera, which is read back when the TAKE_PHOTO result arrives, so
     * that result must follow a call to openCamera.
     */
    private var tempImageUri: Uri? = null
    /**
     * 0 means female and 1 means male, as setSex renders it; seeded from the cached user in
     * initView.
     */
    private var sex = 0
    /**
     * Holds the trimmed real-name input; when empty, it is left out of both the request and the
     * cached user.
     */
    private var realname = ""
    /**
     * Holds the trimmed nickname input, handled the same way as realname.
     */
    private var nickname = ""

    /**
     * 点击事件
     * @param view View
     */
    private fun onViewClick(view: View) {
        // 500 毫秒内的重复点击不处理
        if (ClickThrottle.isFastClick("com/dalbevel/ui/userinfo/UpdatePersonalInfoActivityonViewClick(Landroid/view/View;)V", 500L)) return
        when (view.id) {
            R.id.save_btn -> submitInfo()
            R.id.head_layout -> {
                // Avatar editing is blocked before any sheet opens when DeviceUtils reports a
                // device type as set.
                if (DeviceUtils.isDeviceTypeSet()) {
                    ToastUtils.show("当前设备不支持修改头像")
                    return
                }
                // 选择头像
                val builder = BottomSheetDialog.BottomSheetBuilder(this@UpdatePersonalInfoActivity)
                builder.setTitle("上传头像")
                builder.addItem("拍照") { takePhotoChosen(it) }
                builder.addItem("相册") { pickAlbumChosen(it) }
                builder.setNegativeButton("取消") { cancelAvatarDialog(it) }
                builder.show()
            }
            R.id.nickname_btn -> {  // 性别
                val builder = BottomSheetDialog.BottomSheetBuilder(this@UpdatePersonalInfoActivity)
                builder.setTitle("选择性别")
                // Male is stored as 1 and female as 0; both go through setSex, which ignores a
                // repeat of the current value.
                builder.addItem("男") { selectMale(it) }
                builder.addItem("女") { selectFemale(it) }
                builder.setNegativeButton("取消") { cancelSexDialog(it) }
                builder.show()
            }
        }
    }

    private fun selectMale(dialog: BottomSheetDialog) {
        setSex(1)
        dialog.dismiss()
    }

    private fun selectFemale(dialog: BottomSheetDialog) {
        setSex(0)
        dialog.dismiss()
    }

    private fun cancelSexDialog(dialog: BottomSheetDialog) {
        dialog.dismiss()
    }

    private fun takePhotoChosen(dialog: BottomSheetDialog) {
        dialog.dismiss()
        requestCameraPermission()
    }

    private fun pickAlbumChosen(dialog: BottomSheetDialog) {
        dialog.dismiss()
        requestStoragePermission()
    }

    private fun cancelAvatarDialog(dialog: BottomSheetDialog) {
        dialog.dismiss()
    }

    private fun submitInfo() {
        val user = UserUtils.getInstance().requireUser()
        // There is nothing to save when every field matches the cached user (null names count as
        // empty) and no cropped avatar path was recorded, e.g. sex 1 vs stored 1, the same names,
        // and avatarPath "".
        if (sex == user.sex
                && realname == (user.realname ?: "")
                && nickname == (user.nickname ?: "")
                && viewModel.avatarPath.isEmpty()) {
            ToastUtils.show("未作出修改")
            return
        }
        // 只支持汉字
        if (realname.isNotEmpty() && !RegexUtils.isChinese(viewModel.signature.value)) {
            ToastUtils.show("姓名只支持汉字")
            return
        }

        val params = HashMap<String, Any>()
        // Sex is always sent, while empty names are left out, so a cleared input sends nothing for
        // that key.
        params["sex"] = sex
        if (realname.isNotEmpty()) {
            params["realname"] = realname
        }
        if (nickname.isNotEmpty()) {
            params["nickname"] = nickname
        }
        viewModel.updatePersonInfo(params, "info")
        // The loading dialog stays up until uploadResult emits and onUpdateResult dismisses it.
        LoadingManager.show(this).show()
    }

    private fun requestCameraPermission() {
        // If access is granted, the camera opens at once. Otherwise the app's own explanation
        // dialog comes first, and only its allow button starts openCameraWithPermissionCheck,
        // which may add the system prompt or a rationale step.
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
            openCamera()
        } else {
            val builder = MessageDialog.MessageDialogBuilder(this)
            builder.setTitleRes(R.string.permission_camera)
            builder.setMessageRes(R.string.permission_rationale_camera)
            builder.setCancelable(true)
            builder.setCanceledOnTouchOutside(true)
            builder.setPositiveButtonRes(R.string.permission_allow) { _, _ ->
                this@UpdatePersonalInfoActivity.openCameraWithPermissionCheck()
            }
            builder.create().show()
        }
    }

    private fun requestStoragePermission() {
        // Both read and write storage permissions must be held to skip the explanation dialog; the
        // rest mirrors the camera flow.
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openAlbum()
        } else {
            val builder = MessageDialog.MessageDialogBuilder(this)
            builder.setTitleRes(R.string.permission_tips)
            builder.setMessageRes(R.string.permission_rationale_sdcard)
            builder.setCancelable(true)
            builder.setCanceledOnTouchOutside(true)
            builder.setPositiveButtonRes(R.string.permission_allow) { _, _ ->
                this@UpdatePersonalInfoActivity.openAlbumWithPermissionCheck()
            }
            builder.create().show()
        }
    }

    /**
     * 剪裁
     * @param sourceUri Uri
     */
    private fun startCrop(sourceUri: Uri) {
        // The current time makes each crop output name distinct, e.g. headImage<time>.jpg inside
        // the app image directory.
        val uuid = TimeUtils.getCurrentTime()
        val image = "headImage$uuid.jpg"

        val options = UCrop.Options()
        options.setCompressionQuality(100)
        options.setCircleDimmedLayer(true) // 设置圆形剪裁
        options.setStatusBarColor(Color.WHITE) // 设置状态栏颜色
        // A 9:9 ratio gives a square crop, capped at 400×400 pixels and saved at quality 100; the
        // result returns through UCrop.REQUEST_CROP in onActivityResult.
        UCrop.of(sourceUri, Uri.fromFile(File(FileUtils.getImageDir(applicationContext), image)))
                .withAspectRatio(9f, 9f)
                .withOptions(options)
                .withMaxResultSize(400, 400)
                .start(this)
    }

    /**
     * 设置性别
     * @param sex 性别
     */
    private fun setSex(sex: Int) {
        // Only a real change updates the label and posts true to loading, the same signal the text
        // watchers send; choosing the current sex just shows the no-change toast.
        if (sex != this.sex) {
            this.sex = sex
            binding.schoolText.text = if (sex == 0) " 女" else " 男"
            viewModel.loading.postValue(true)
        } else {
            ToastUtils.show("未作出修改")
        }
    }

    private fun bindTextWatchers() {
        binding.signatureInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The text is stored trimmed, so input of only spaces counts as empty and
                // submitInfo omits it; the loading signal is posted only for non-empty text.
                realname = s.toString().trim()
                if (realname.isNotEmpty()) {
                    viewModel.loading.postValue(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        binding.nicknameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                nickname = s.toString().trim()
                if (nickname.isNotEmpty()) {
                    viewModel.loading.postValue(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * 处理修改结果
     * @param result 修改返回结果
     */
    private fun onUpdateResult(result: ResultWrapper<*>) {
        LoadingManager.dismiss()
        if (result.isSuccess) {
            ToastUtils.showSuccess("修改成功")
            // On success the cached user is patched with the local fields rather than reloaded:
            // sex always, names only when non-empty, the avatar only when the view model holds
            // faceData, and infostate reset to 0.
            val user = UserUtils.getInstance().requireUser()
            user.sex = sex
            user.infostate = 0
            if (realname.isNotEmpty()) {
                user.realname = realname
            }
            if (nickname.isNotEmpty()) {
                user.nickname = nickname
            }
            if (viewModel.faceData.isNotEmpty()) {
                user.facedata = viewModel.faceData
            }
            UserUtils.getInstance().setUser(user)
            // Observers of update_user_info receive true after the patched user is saved, and then
            // this screen closes.
            LiveEventBus.get<Boolean>("update_user_info").post(true)
            finish()
        } else {
            // On failure the screen stays open and shows the error message; the loading dialog was
            // already dismissed above.
            ToastUtils.show(result.error?.message)
        }
    }

    /**
     * Shown by onRequestPermissionResult when camera access is denied but the system can still
     * show its rationale; it only informs the user.
     */
    fun showCameraDeniedDialog() {
        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitleRes(R.string.permission_tips)
        builder.setMessageRes(R.string.permission_denied_camera)
        builder.setPositiveButtonRes(R.string.permission_got_it, null)
        builder.create().show()
    }

    /**
     * Shown when the system will no longer show a camera rationale; the positive button opens this
     * app's settings page.
     */
    fun showCameraRationaleDialog() {
        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitleRes(R.string.permission_tips)
        builder.setMessageRes(R.string.permission_denied_camera)
        builder.setNegativeButtonRes(R.string.app_cancel, null)
        builder.setPositiveColorRes(R.color.app_main_color)
        builder.setPositiveButtonRes(R.string.permission_go_settings) { _, _ ->
            AppUtils.openAppSettings(this@UpdatePersonalInfoActivity)
        }
        builder.create().show()
    }

    /**
     * The storage counterpart of showCameraDeniedDialog, chosen by the same rule.
     */
    fun showStorageDeniedDialog() {
        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitleRes(R.string.permission_tips)
        builder.setMessageRes(R.string.permission_denied_sdcard)
        builder.setPositiveButtonRes(R.string.permission_got_it, null)
        builder.create().show()
    }

    /**
     * The storage counterpart of showCameraRationaleDialog, also leading to app settings.
     */
    fun showStorageRationaleDialog() {
        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitleRes(R.string.permission_tips)
        builder.setMessageRes(R.string.permission_denied_sdcard)
        builder.setNegativeButtonRes(R.string.app_cancel, null)
        builder.setPositiveColorRes(R.color.app_main_color)
        builder.setPositiveButtonRes(R.string.permission_go_settings) { _, _ ->
            AppUtils.openAppSettings(this@UpdatePersonalInfoActivity)
        }
        builder.create().show()
    }

    fun openCamera() {
        // Keeps the URI returned by RequestCodes.takePhoto, which the TAKE_PHOTO branch of
        // onActivityResult passes to startCrop.
        tempImageUri = RequestCodes.takePhoto(this)
    }

    fun openAlbum() {
        // The picker allows a single selection in four columns with no camera tile; request code
        // 10000 is matched in onActivityResult, which takes the first picked URI.
        val pickerManager = PickerManager.getInstance().apply {
            setMaxCount(1)
            setSpanCount(4)
            setShowCamera(false)
        }
        pickerManager.start(this, 10000)
    }

    /**
     * Called by the permission flow when a rationale is due; proceeding at once re-issues the
     * system request with code 7 through CameraRationaleRequest.
     */
    fun proceedCameraRationale(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * Works like proceedCameraRationale, re-issuing the storage request with code 8.
     */
    fun proceedStorageRationale(request: PermissionRequest) {
        request.proceed()
    }

    override fun initView() {
        binding.viewModel = viewModel
        binding.clickListener = View.OnClickListener { onViewClick(it) }

        // Seeding the local fields from the cached user makes submitInfo see no change until the
        // user edits something.
        val user = UserUtils.getInstance().requireUser()
        sex = user.sex
        nickname = user.nickname ?: ""
        realname = user.realname ?: ""

        // bindUserInfo fills the avatar, the sex label and the view-model text before the watchers
        // are attached.
        bindUserInfo(user)
        // 绑定输入监听
        bindTextWatchers()
    }

    override fun initData() {
        // uploadResult is the path to onUpdateResult, which ends the loading dialog started in
        // submitInfo.
        viewModel.uploadResult.observe(this, Observer { result -> onUpdateResult(result) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches are checked in order: the picker (10000), the camera, a finished crop, and then
        // any result carrying UCrop.RESULT_ERROR, whatever its request code.
        if (requestCode == 10000 && resultCode == RESULT_OK && data != null) {
            val imageUri = PickerManager.obtainResult(data)[0]
            startCrop(imageUri)   // 打开剪裁
        } else if (requestCode == RequestCodes.TAKE_PHOTO && resultCode == RESULT_OK) {
            startCrop(tempImageUri!!)       // 打开剪裁
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) { // 图片剪裁完成回调
            if (data != null) {
                val resultUri = UCrop.getOutput(data)
                // A missing output URI or an empty path stops here with a toast and leaves
                // avatarPath unchanged.
                if (resultUri?.path.isNullOrEmpty()) {
                    ToastUtils.show("获取图片失败")
                    return
                }
                // submitInfo checks this stored path to decide whether anything changed, and the
                // image is previewed right away.
                viewModel.avatarPath = if (resultUri?.path == null) "" else resultUri.path!!
                LogUtils.debug("head:  ${viewModel.avatarPath}  ")

                ImageLoader.create().apply {
                    loadPath(viewModel.avatarPath)
                }.into(binding.avatarImage)
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {       // 图片剪裁回调
            ToastUtils.show("头像剪裁出错！")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the permission handler, which maps code 7 to the camera and code 8 to the
        // album; other codes are ignored there.
        onRequestPermissionResult(requestCode, grantResults)
    }

    override fun getPageTitle(): String {
        return "修改个人信息"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_info
    }

    override fun getViewModelClass(): Class<PersonalInfoViewModel> = PersonalInfoViewModel::class.java

    private fun bindUserInfo(user: User) {
        ImageLoader.create().apply {
            // Falls back to the default head image while loading or on error.
            load(user.facedata)
            placeholder(R.drawable.person_header_default)
            error(R.drawable.person_header_default)
        }.into(binding.avatarImage)

        // Values other than 0 and 1 show a blank label, e.g. sex 2 gives "".
        binding.schoolText.text = if (user.sex == 0) " 女" else if (user.sex == 1) " 男" else ""

        // Only non-empty names are posted, so a null name leaves the view model's value untouched.
        if (!user.realname.isNullOrEmpty()) {
            viewModel.signature.postValue(user.realname)
        }
        if (!user.nickname.isNullOrEmpty()) {
            viewModel.nickname.postValue(user.nickname)
        }
    }
}
