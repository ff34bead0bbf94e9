/*
 * Converts VoiceJobResponse to and from JSON with Moshi. fromJson matches each key against options
 * and reads its value into a local variable. It records in mask0 which of the six nullable keys
 * appeared, then builds the object with the plain constructor when all six were seen, or otherwise
 * with a reflectively found constructor that takes the mask so defaults fill the gaps. toJson
 * writes all eight properties in a fixed order, and constructorRef is the only state kept between
 * calls.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VoiceJobResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VoiceJobResponse>() {
    /**
     * The order of keys here fixes the indices that selectName returns in fromJson, so 0 is jobId
     * and 7 is completedAt. Any reordering must be matched in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("jobId", "status",
        "transcript", "actions", "digestSummary", "error", "createdAt", "completedAt")

    /**
     * Shared by jobId and status, the two properties read as non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "jobId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "transcript")

    private val nullableListOfVoiceActionDtoAdapter:
            JsonAdapter<List<VoiceActionDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        VoiceActionDto::class.java), emptySet(), "actions")

    /**
     * Cached the first time the reflective path runs. Concurrent first calls may each look up the
     * constructor, and the last write is the one kept.
     */
    @Volatile
    private var constructorRef: Constructor<VoiceJobResponse>? = null

    /**
     * Capacity 38 is the exact length of the result: 21 characters of prefix, 16 of the class name
     * and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("VoiceJobResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): VoiceJobResponse {
        var jobId: String? = null
        var status: String? = null
        var transcript: String? = null
        var actions: List<VoiceActionDto>? = null
        var digestSummary: String? = null
        var error: String? = null
        var createdAt: String? = null
        var completedAt: String? = null
        // Starts with every bit set. Reading an optional key clears that key's bit, from bit 2 for
        // transcript through bit 7 for completedAt, while bits 0 and 1 are never touched.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their value. A repeated key
            // overwrites the value read earlier.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required key fails here with unexpectedNull,
                    // while an absent key only fails with missingProperty after the object ends.
                    jobId = stringAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("jobId", "jobId", reader)
                }
                1 -> {
                    status = stringAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("status", "status", reader)
                }
                2 -> {
                    // An explicit null still clears the bit, so it reaches the constructor as null
                    // instead of being replaced by a default.
                    transcript = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    actions = nullableListOfVoiceActionDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    digestSummary = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    completedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF03 has bits 2 to 7 cleared, meaning all six optional keys were present. For
        // example, a body with only jobId, status and transcript leaves mask0 at 0xFFFFFFFB, which
        // differs, so the reflective branch runs.
        if (mask0 == 0xFFFFFF03.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return VoiceJobResponse(
                jobId = jobId ?: throw Util.missingProperty("jobId", "jobId", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                transcript = transcript,
                actions = actions,
                digestSummary = digestSummary,
                error = error,
                createdAt = createdAt,
                completedAt = completedAt
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which applies the
            // default value of parameters that are not set, then apply all parameters
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    VoiceJobResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, List::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            // mask0 tells the constructor which parameters still need their defaults, and the
            // final argument fills the marker parameter with null.
            return localConstructor.newInstance(jobId ?: throw Util.missingProperty("jobId", "jobId", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                transcript, actions, digestSummary, error, createdAt, completedAt, mask0, null)
        }
    }

    /**
     * Writes every property in the same order as options, passing null fields to the nullable
     * adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: VoiceJobResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jobId")
        stringAdapter.toJson(writer, value_.jobId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("transcript")
        nullableStringAdapter.toJson(writer, value_.transcript)
        writer.name("actions")
        nullableListOfVoiceActionDtoAdapter.toJson(writer, value_.actions)
        writer.name("digestSummary")
        nullableStringAdapter.toJson(writer, value_.digestSummary)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("completedAt")
        nullableStringAdapter.toJson(writer, value_.completedAt)
        writer.endObject()
    }
}
