/*
 * Converts SuggestionActionRequest to and from a JSON object with three required keys. fromJson
 * reads fields into nullable locals in any order and skips unknown keys. It builds the request
 * after closing the object, so presence is checked only at the end. toJson writes the keys in
 * declaration order.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [SuggestionActionRequest].
 */
class SuggestionActionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SuggestionActionRequest>() {
    /**
     * The index order in these options matches the when branches in fromJson: 0 is createdAt, 1 is
     * suggestionIndex and 2 is action, with -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("createdAt", "suggestionIndex", "action")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "createdAt")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet<Annotation>(), "suggestionIndex")

    override fun toString(): String = "GeneratedJsonAdapter(SuggestionActionRequest)"

    override fun fromJson(reader: JsonReader): SuggestionActionRequest {
        var createdAt: String? = null
        var suggestionIndex: Int? = null
        var action: String? = null

        reader.beginObject()
        // A key repeated in the input overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> createdAt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                1 -> suggestionIndex = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("suggestionIndex", "suggestionIndex", reader)
                2 -> action = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("action", "action", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An explicit JSON null fails inside the loop through unexpectedNull, while a key that
        // never appeared fails here through missingProperty. The error names the first absent
        // field in argument order.
        return SuggestionActionRequest(
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            suggestionIndex = suggestionIndex ?: throw Util.missingProperty("suggestionIndex", "suggestionIndex", reader),
            action = action ?: throw Util.missingProperty("action", "action", reader)
        )
    }

    /**
     * Passing null throws a NullPointerException, so callers that need JSON null must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: SuggestionActionRequest?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("createdAt")
        stringAdapter.toJson(writer, value.createdAt)
        writer.name("suggestionIndex")
        intAdapter.toJson(writer, value.suggestionIndex)
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.endObject()
    }
}
