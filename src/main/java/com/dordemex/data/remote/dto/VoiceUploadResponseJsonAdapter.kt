/*
 * Converts the voice upload response between JSON and VoiceUploadResponse with Moshi's streaming
 * reader and writer. fromJson reads the three string fields in any order into local nullable
 * variables, then checks that each appeared before building the object; toJson writes them in a
 * fixed order.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VoiceUploadResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VoiceUploadResponse>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("jobId", "uploadUrl", "s3Key")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "jobId",
    )

    override fun toString(): String = "GeneratedJsonAdapter(VoiceUploadResponse)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): VoiceUploadResponse {
        var jobId: String? = null
        var uploadUrl: String? = null
        var s3Key: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, separately from the check for absent
                // keys after the loop.
                0 -> jobId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "jobId", reader)
                1 -> uploadUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "uploadUrl",
                    "uploadUrl",
                    reader,
                )
                2 -> s3Key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("s3Key", "s3Key", reader)
                -1 -> {
                    // Keys not in options give -1; both the name and its value are skipped, so
                    // extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local null, which becomes a missing-property error
        // here.
        if (jobId == null) throw Util.missingProperty("jobId", "jobId", reader)
        if (uploadUrl == null) throw Util.missingProperty("uploadUrl", "uploadUrl", reader)
        if (s3Key == null) throw Util.missingProperty("s3Key", "s3Key", reader)

        return VoiceUploadResponse(jobId = jobId, uploadUrl = uploadUrl, s3Key = s3Key)
    }

    override fun toJson(writer: JsonWriter, value_: VoiceUploadResponse?) {
        // Null is rejected; wrapping the adapter with nullSafe() writes JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("jobId"); stringAdapter.toJson(writer, value_.jobId)
        writer.name("uploadUrl"); stringAdapter.toJson(writer, value_.uploadUrl)
        writer.name("s3Key"); stringAdapter.toJson(writer, value_.s3Key)
        writer.endObject()
    }

}
