/*
 * Converts SuggestedTaskDto to and from JSON, requiring six fields and allowing kind and dueDate
 * to be missing. fromJson gathers each field into a local while scanning the object and records in
 * a bit mask which of the two optional keys were seen. After the object closes, it either calls
 * the primary constructor directly or calls the default-arguments constructor, which is found by
 * reflection and cached in constructorRef. toJson writes all eight keys in declaration order.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [SuggestedTaskDto].
 */
class SuggestedTaskDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SuggestedTaskDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "index", "title", "boardId", "boardName", "priority", "reasoning", "kind", "dueDate"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet<Annotation>(), "index")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "title")
    /**
     * This has the same String type as stringAdapter but is declared nullable, so the reads of
     * kind and dueDate keep a null result as is instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "kind")

    @Volatile
    private var constructorRef: Constructor<SuggestedTaskDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SuggestedTaskDto)"

    override fun fromJson(reader: JsonReader): SuggestedTaskDto {
        var index: Int? = null
        var title: String? = null
        var boardId: String? = null
        var boardName: String? = null
        var priority: String? = null
        var reasoning: String? = null
        var kind: String? = null
        var dueDate: String? = null
        // The mask starts with every bit set. Bit 6 (kind) and bit 7 (dueDate) are cleared when
        // those keys are read, and a bit still set tells the default-arguments constructor to use
        // that parameter's default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> index = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("index", "index", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> boardId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("boardId", "boardId", reader)
                3 -> boardName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("boardName", "boardName", reader)
                4 -> priority = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("priority", "priority", reader)
                5 -> reasoning = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reasoning", "reasoning", reader)
                6 -> {
                    kind = nullableStringAdapter.fromJson(reader)
                    // Bit 6 is cleared even when the JSON value is null, so an explicit null and a
                    // missing key give the same null value but take different constructor paths.
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    dueDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All-args constructor path when "kind" and "dueDate" were present
        if (mask0 == -193) {
            // The value -193 is -1 with bits 6 and 7 cleared (-1 - 64 - 128), so this branch runs
            // only when both optional keys appeared and needs no reflection.
            return SuggestedTaskDto(
                index = index ?: throw Util.missingProperty("index", "index", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                boardId = boardId ?: throw Util.missingProperty("boardId", "boardId", reader),
                boardName = boardName ?: throw Util.missingProperty("boardName", "boardName", reader),
                priority = priority ?: throw Util.missingProperty("priority", "priority", reader),
                reasoning = reasoning ?: throw Util.missingProperty("reasoning", "reasoning", reader),
                kind = kind,
                dueDate = dueDate,
            )
        }

        // Use the 10-arg constructor (with DefaultConstructorMarker) when kind or dueDate is absent
        val localConstructor = constructorRef ?: SuggestedTaskDto::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // For example, when only kind is present, mask0 = -1 and 0xFFFFFFBF = -65; bit 7 stays
        // set, so dueDate takes its default null. The trailing null fills the
        // DefaultConstructorMarker slot, and missing required fields still throw before
        // construction.
        return localConstructor.newInstance(
            index ?: throw Util.missingProperty("index", "index", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            boardId ?: throw Util.missingProperty("boardId", "boardId", reader),
            boardName ?: throw Util.missingProperty("boardName", "boardName", reader),
            priority ?: throw Util.missingProperty("priority", "priority", reader),
            reasoning ?: throw Util.missingProperty("reasoning", "reasoning", reader),
            kind,
            dueDate,
            mask0,
            null
        )
    }

    /**
     * A null value throws instead of writing JSON null. kind and dueDate go through the nullable
     * adapter, and whether their nulls appear in the output depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value: SuggestedTaskDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("index")
        intAdapter.toJson(writer, value.index)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("boardId")
        stringAdapter.toJson(writer, value.boardId)
        writer.name("boardName")
        stringAdapter.toJson(writer, value.boardName)
        writer.name("priority")
        stringAdapter.toJson(writer, value.priority)
        writer.name("reasoning")
        stringAdapter.toJson(writer, value.reasoning)
        writer.name("kind")
        nullableStringAdapter.toJson(writer, value.kind)
        writer.name("dueDate")
        nullableStringAdapter.toJson(writer, value.dueDate)
        writer.endObject()
    }
}
