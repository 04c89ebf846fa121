/*
 * Round-trips text through AESCrypt.cryptString with the Robolectric application context. It also
 * checks that input which is not valid cipher text, and null, give an empty string.
 */
package com.zenvaro.utils

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AESCryptTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun encryptThenDecryptGivesTheText() {
        val secret = AESCrypt.cryptString(context, "pa55word-视频", AESCrypt.ENCRYPT)
        // Mixed ASCII and Chinese text checks that multi-byte characters survive the round trip.
        assertNotEquals("pa55word-视频", secret)
        assertEquals("pa55word-视频", AESCrypt.cryptString(context, secret, AESCrypt.DECRYPT))
    }

    @Test
    fun badCipherTextAndNullGiveEmpty() {
        assertEquals("", AESCrypt.cryptString(context, "bm90IGFlcw==", AESCrypt.DECRYPT))
        // Null gives an empty string even in ENCRYPT mode.
        assertEquals("", AESCrypt.cryptString(context, null, AESCrypt.ENCRYPT))
    }
}
