/*
 * Reads and writes SuggestionActionResponse as JSON with Moshi. It matches keys against a prebuilt
 * options table and passes each value to a boolean, string or nullable-string adapter. fromJson
 * records which optional keys appeared in a bit mask. When both appeared it calls the plain
 * constructor; otherwise it reflects on the default-arguments constructor so Kotlin fills in the
 * missing defaults.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SuggestionActionResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SuggestionActionResponse>() {
    /**
     * The order here fixes the indices that selectName returns: 0 for ok, 1 for action, 2 for
     * taskId and 3 for boardName.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("ok", "action", "taskId", "boardName")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "ok")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "action")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "taskId")

    /**
     * Holds the reflected default-arguments constructor after the first lookup, so later reads
     * reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<SuggestionActionResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"SuggestionActionResponse"})"

    override fun fromJson(reader: JsonReader): SuggestionActionResponse {
        var okValue: Boolean? = null
        var actionValue: String? = null
        var taskIdValue: String? = null
        var boardNameValue: String? = null
        // Every bit starts set. Bit 2 is cleared when taskId is read and bit 3 when boardName is
        // read. A bit still set tells the default-arguments constructor to use that field's
        // default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here; an absent ok throws missingProperty only
                // after the loop.
                0 -> okValue = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ok", "ok", reader)
                1 -> actionValue = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("action", "action", reader)
                2 -> {
                    taskIdValue = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // passed rather than the default.
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    boardNameValue = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
            }
        }
        reader.endObject()

        // Both optional fields were present, so no defaults are needed.
        if (mask == -0xd) {
            return SuggestionActionResponse(
                ok = okValue ?: throw Util.missingProperty("ok", "ok", reader),
                action = actionValue ?: throw Util.missingProperty("action", "action", reader),
                taskId = taskIdValue,
                boardName = boardNameValue,
            )
        }

        val ctor = constructorRef ?: SuggestionActionResponse::class.java.getDeclaredConstructor(
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // The mask selects which defaults apply, and the trailing null fills the marker parameter.
        return ctor.newInstance(
            okValue ?: throw Util.missingProperty("ok", "ok", reader),
            actionValue ?: throw Util.missingProperty("action", "action", reader),
            taskIdValue,
            boardNameValue,
            mask,
            null,
        )
    }

    /**
     * All four names are written every time, with taskId and boardName going through the nullable
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value_: SuggestionActionResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value_.ok)
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("taskId")
        nullableStringAdapter.toJson(writer, value_.taskId)
        writer.name("boardName")
        nullableStringAdapter.toJson(writer, value_.boardName)
        writer.endObject()
    }
}
