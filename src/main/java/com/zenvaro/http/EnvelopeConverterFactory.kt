package com.zenvaro.http

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.zenvaro.http.exception.ApiException
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Gson conversion with the server envelope {"success", "code", "msg", "data"}: an envelope with
 * success false (or, without success, a code other than 0) throws ApiException(code, msg, body);
 * otherwise data is the value, unless the declared type is itself envelope-shaped (has a field
 * success or data, like NotRemindResponse), which gets the whole body. A body that is no
 * envelope, or any body with unwrap off, is read whole. Strings, numbers and booleans go out
 * as plain text (a form part "3", not JSON); other request bodies as Gson JSON.
 */
class EnvelopeConverterFactory(private val gson: Gson, private val unwrap: Boolean) : Converter.Factory() {
    private val gsonFactory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        val whole = envelopeShaped(TypeToken.get(type).rawType)
        return Converter<ResponseBody, Any?> { body ->
            val text = body.use { it.string() }
            val json: JsonElement = JsonParser.parseString(text)
            val o = if (unwrap && json.isJsonObject) json.asJsonObject else null
            if (o != null && (o.has("success") || o.has("code"))) {
                val code = o.get("code")?.takeIf { !it.isJsonNull }?.asInt ?: 0
                val failed = o.get("success")?.let { !it.asBoolean } ?: (code != 0)
                if (failed) throw ApiException(code, o.get("msg")?.takeIf { !it.isJsonNull }?.asString, text)
                adapter.fromJsonTree(if (whole) o else o.get("data") ?: JsonNull.INSTANCE)
            } else adapter.fromJsonTree(json)
        }
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        if (type in SCALARS) Converter<Any, RequestBody> { RequestBody.create(TEXT, it.toString()) }
        else gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    private companion object {
        val TEXT: MediaType? = MediaType.parse("text/plain; charset=UTF-8")
        val SCALARS = setOf<Type>(
            String::class.java, Int::class.javaPrimitiveType!!, Int::class.javaObjectType, Long::class.javaPrimitiveType!!,
            Long::class.javaObjectType, Boolean::class.javaPrimitiveType!!, Boolean::class.javaObjectType,
            Double::class.javaPrimitiveType!!, Double::class.javaObjectType, Float::class.javaPrimitiveType!!, Float::class.javaObjectType
        )
    }

    private fun envelopeShaped(raw: Class<*>): Boolean {
        var c: Class<*>? = raw
        while (c != null && c != Any::class.java) {
            if (c.declaredFields.any { it.name == "success" || it.name == "data" }) return true
            c = c.superclass
        }
        return false
    }
}
