/*
 * Turns a .NET-style JSON date string into a Date by pulling out its millisecond timestamp.
 */
package com.velteto.airpurification.net.web

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.util.Date
import java.util.regex.Pattern

/**
 * 处理日期字符串转化为DATE类型
 */
internal class DateDeserializer : JsonDeserializer<Date> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type,
                             context: JsonDeserializationContext): Date {
        /**
         * 格式：\/Date(时间戳+时区)\/
         */
        val JSONDateToMilliseconds = "\\/(Date\\((.+?)([+-].*)?\\))\\/"
        val pattern = Pattern.compile(JSONDateToMilliseconds)
        // replaceAll keeps only group 2 and drops any zone offset, so "/Date(1500000000000+0800)/"
        // becomes "1500000000000". A string that does not match passes through unchanged, and
        // parseLong then throws.
        val result = pattern.matcher(json.asJsonPrimitive.asString)
                .replaceAll("$2")
        return Date(java.lang.Long.parseLong(result))
    }
}
