/*
 * Keeps the current user in a process-wide singleton, caching the User, token and username in
 * memory and saving the user as JSON under "userInfo". getUser reads that JSON only while nothing
 * is cached. setUser updates the cache, the stored JSON, and the username and token in the
 * inter-process store. logout keeps the user record but marks it as logged out and saves it again.
 */
package com.dalbevel.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.dalbevel.GlobalExceptionHandler
import com.dalbevel.model.User

class UserUtils private constructor() {
    private var mUser: User? = null
    private var mToken: String? = null
    private var mUsername: String? = null

    /**
     * These are property forms of the getters, given JVM names so they do not clash with getUser,
     * getUsername and getToken.
     */
    @get:JvmName("userValue") val user get() = getUser()
    @get:JvmName("usernameValue") val username get() = getUsername()
    @get:JvmName("tokenValue") val token get() = getToken()

    /**
     * Casting null to User throws, so this suits only callers that know a user is stored.
     */
    val requireUser: User
        get() = getUser() as User

    fun requireUser() = requireUser

    fun getUsername(): String {
        // Prefers the value set by setUsername, then the stored user's username, then an empty
        // string.
        return mUsername ?: getUser()?.username ?: ""
    }

    fun getToken(): String? {
        return mToken ?: getUser()?.token
    }

    fun getUser(): User? {
        if (mUser != null) {
            return mUser
        }
        var readUser: User? = null
        val s = DefaultKv.getString("userInfo")
        // A missing or empty stored string leaves mUser null, so the next call reads storage
        // again.
        if (!TextUtils.isEmpty(s)) {
            readUser = Gson().fromJson(s, User::class.java)
            mUser = readUser
        }
        return readUser
    }

    fun logout() {
        // Clears the global exception handler's target activity before the user is saved.
        GlobalExceptionHandler.setTargetActivity(null)
        //先获取到用户信息对象，为空无妨，依旧做一次set补偿机制
        val user = getUser()
        if (user != null) {
            //标记用户需要清除
            user.logout = true
        }
        // Runs even when no user is stored, so the null user and its null token and username are
        // still written to every store.
        setUser(user)
    }

    fun setUser(user: User?) {
        this.mUser = user
        setToken(user?.token)
        setUsername(user?.username)
        DefaultKv.putString("userInfo", Gson().toJson(user))
        InterProcessKv.putString("username", user?.username)
        InterProcessKv.putString("userToken", user?.token)
    }

    /** The stored user's id, 0 when none is stored. */
    fun getUserId(): Int = getUser()?.userID ?: 0

    fun saveUser(user: User?) = setUser(user)

    fun setToken(token: String?) {
        this.mToken = token
    }

    fun setUsername(username: String?) {
        this.mUsername = username
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls create only one instance.
         */
        private val holder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserUtils()
        }

        fun getInstance(): UserUtils {
            return holder.value
        }

        /**
         * Every alias below returns the same single instance as getInstance.
         */
        @get:JvmName("instanceValue") val instance get() = getInstance()
        @get:JvmName("lazyInstanceValue") val lazyInstance get() = getInstance()
        fun getLazyInstance() = getInstance()
        fun get() = getInstance()
    }
}
