/*
 * Converts VoiceSubmitResponse to and from JSON, reading only the status key and skipping any
 * other key. Since status has no default, fromJson calls the constructor directly and needs no
 * mask or reflection.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VoiceSubmitResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VoiceSubmitResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "status")

    /**
     * Capacity 41 matches the result length: 21 prefix characters, 19 of the class name and 1
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("VoiceSubmitResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): VoiceSubmitResponse {
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped. If status repeats, the last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here with unexpectedNull, whereas a missing key fails
                    // at construction with missingProperty.
                    status = stringAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("status", "status", reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()
        return VoiceSubmitResponse(
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VoiceSubmitResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
