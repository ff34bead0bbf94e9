/*
 * Converts VoiceUploadRequest to and from JSON. fromJson reads durationSec and boardContext and
 * tracks in mask0 whether boardContext appeared. If it did, the constructor is called directly.
 * Otherwise a reflectively found constructor receives the mask, so boardContext takes its declared
 * null default. toJson writes both keys in order.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VoiceUploadRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VoiceUploadRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("durationSec",
        "boardContext")

    /**
     * javaPrimitiveType requests the adapter for primitive int, matching the non-null durationSec.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "durationSec")

    private val nullableVoiceBoardContextDtoAdapter: JsonAdapter<VoiceBoardContextDto?> =
        moshi.adapter(VoiceBoardContextDto::class.java, emptySet(), "boardContext")

    /**
     * Filled on the first call that takes the reflective path and reused on later calls.
     */
    @Volatile
    private var constructorRef: Constructor<VoiceUploadRequest>? = null

    /**
     * Capacity 40 matches the result length: 21 prefix characters, 18 of the class name and 1
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("VoiceUploadRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): VoiceUploadRequest {
        var durationSec: Int? = null
        var boardContext: VoiceBoardContextDto? = null
        // Bit 1 is cleared when boardContext is read, while bit 0 for durationSec always stays
        // set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws unexpectedNull here, whereas an absent durationSec
                    // throws missingProperty once the object is closed.
                    durationSec = intAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("durationSec", "durationSec", reader)
                }
                1 -> {
                    boardContext = nullableVoiceBoardContextDtoAdapter.fromJson(reader)
                    // Cleared even when the value read is JSON null.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // For example, {"durationSec":5} leaves mask0 at -1, which is not 0xFFFFFFFD, so the
        // reflective path runs and boardContext takes its null default.
        if (mask0 == 0xFFFFFFFD.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return VoiceUploadRequest(
                durationSec = durationSec ?: throw Util.missingProperty("durationSec", "durationSec", reader),
                boardContext = boardContext
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which applies the
            // default value of parameters that are not set, then apply all parameters
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    VoiceUploadRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    VoiceBoardContextDto::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            // The arguments follow the looked-up parameter types: durationSec, boardContext, the
            // int mask, and the marker passed as null.
            return localConstructor.newInstance(durationSec ?: throw Util.missingProperty("durationSec", "durationSec", reader),
                boardContext, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VoiceUploadRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("durationSec")
        intAdapter.toJson(writer, value_.durationSec)
        writer.name("boardContext")
        nullableVoiceBoardContextDtoAdapter.toJson(writer, value_.boardContext)
        writer.endObject()
    }
}
