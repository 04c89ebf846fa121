package com.dalbevel.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.dalbevel.GlobalExceptionHandler
import com.dalbevel.model.User

/**
 * Process-wide singleton that caches the current user in memory, backed by DefaultKv.
 */
class UserUtils private constructor() {
    private var user: User? = null
    private var token: String? = null
    private var username: String? = null

    /**
     * Throws when no user is stored.
     */
    val requireUser: User
        get() = getUser() as User

    fun getUsername(): String {
        return username ?: getUser()?.username ?: ""
    }

    fun getToken(): String? {
        return token ?: getUser()?.token
    }

    fun getUser(): User? {
        // Once cached, the stored JSON is not read again. An empty entry leaves the field null, so
        // the next call retries the read.
        if (user != null) {
            return user
        }
        var readUser: User? = null
        val s = DefaultKv.getString("userInfo")
        if (!TextUtils.isEmpty(s)) {
            readUser = Gson().fromJson(s, User::class.java)
            user = readUser
        }
        return readUser
    }

    fun logout() {
        GlobalExceptionHandler.setTargetActivity(null)
        //先获取到用户信息对象，为空无妨，依旧做一次set补偿机制
        val user = getUser()
        if (user != null) {
            //标记用户需要清除
            user.isLogout = true
        }
        // The user is saved even when null, so the stored record and the inter-process keys are
        // always overwritten. A logged-out user is kept, with isLogout set.
        setUser(user)
    }

    fun setUser(user: User?) {
        this.user = user
        setToken(user?.token)
        setUsername(user?.username)
        DefaultKv.putString("userInfo", Gson().toJson(user))
        InterProcessKv.putString("username", user?.username)
        InterProcessKv.putString("userToken", user?.token)
    }

    fun setToken(token: String?) {
        this.token = token
    }

    fun setUsername(username: String?) {
        this.username = username
    }

    companion object {
        /**
         * Created once on first use, under a lock.
         */
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserUtils()
        }

        fun getInstance(): UserUtils {
            return instance.value
        }
    }
}
