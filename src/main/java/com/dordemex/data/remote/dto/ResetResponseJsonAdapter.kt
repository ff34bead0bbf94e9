/*
 * Reads and writes ResetResponse as a JSON object with one required string field, message. Parsing
 * walks the object's names, keeps message and ignores any other keys, then builds the response
 * only after the object is closed; writing emits the same single key.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ResetResponse].
 */
class ResetResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ResetResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "message")

    override fun toString(): String = "GeneratedJsonAdapter(ResetResponse)"

    override fun fromJson(reader: JsonReader): ResetResponse {
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "message" and -1 for any other name; a repeated message key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> message = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A message that never appeared throws here, while an explicit JSON null was already
        // rejected inside the loop.
        return ResetResponse(
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ResetResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
