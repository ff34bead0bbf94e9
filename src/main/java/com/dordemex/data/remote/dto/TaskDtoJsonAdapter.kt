/*
 * Converts TaskDto objects to and from JSON objects with twenty fixed keys, reading and writing
 * each key explicitly. fromJson reads keys in any order into local variables. It requires id and
 * title to be present and non-null, and records in a bit mask which optional keys appeared. When
 * every optional key appeared it calls the TaskDto constructor directly; otherwise it calls
 * Kotlin's default-argument constructor through reflection, so absent keys take whatever defaults
 * TaskDto declares. toJson writes all twenty keys in one fixed order.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TaskDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TaskDto>() {

    /**
     * The position of each name in this list is the value selectName returns in fromJson, so
     * reordering the names means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "boardId",
        "title", "description", "priority", "done", "kind", "dueDate", "dueTime",
        "scheduledDate", "estimatedMinutes", "actualMinutes", "phase", "trade", "cost",
        "spriteKey", "createdAt", "updatedAt", "sortOrder", "archived")

    /**
     * Used for both id and title; a JSON null read through it comes back as null, which fromJson
     * turns into an error because both fields are required.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * One adapter serves every optional string field, not just boardId; a JSON null reads as
     * Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "boardId")

    /**
     * The boxed Boolean type lets a JSON null map to Kotlin null; done and archived share this
     * adapter, as estimatedMinutes, actualMinutes and sortOrder share the Int one below.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "done")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "estimatedMinutes")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "cost")

    /**
     * Caches TaskDto's default-argument constructor, filled by the first fromJson call that misses
     * an optional key. Volatile makes a stored value visible to other threads; threads racing here
     * may each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TaskDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "TaskDto" + ")"

    override fun fromJson(reader: JsonReader): TaskDto {
        // Null after the loop means the key never appeared, which is reported as a missing
        // property rather than as an unexpected null.
        var id: String? = null
        var title: String? = null

        // mask0 starts with all 32 bits set. Bit n stands for constructor parameter n, and reading
        // optional key n clears it, so any bit still set tells the default-argument constructor to
        // use that parameter's default. Bits 0 (id) and 2 (title) are never cleared.
        var boardId: String?
        var description: String?
        var priority: String?
        var done: Boolean?
        var kind: String?
        var dueDate: String?
        var dueTime: String?
        var scheduledDate: String?
        var estimatedMinutes: Int?
        var actualMinutes: Int?
        var phase: String?
        var trade: String?
        var cost: Double?
        var spriteKey: String?
        var createdAt: String?
        var updatedAt: String?
        var sortOrder: Int?
        var archived: Boolean?
        var mask0 = -1

        boardId = null
        description = null
        priority = null
        done = null
        kind = null
        dueDate = null
        dueTime = null
        scheduledDate = null
        estimatedMinutes = null
        actualMinutes = null
        phase = null
        trade = null
        cost = null
        spriteKey = null
        createdAt = null
        updatedAt = null
        sortOrder = null
        archived = null
        // Throws if the next token does not open an object, so a JSON array or primitive fails
        // before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 for an unknown key. A key repeated in the
            // input is read again, so its last value wins.
            when (reader.selectName(options)) {
                // An explicit null for id throws at once, unlike the optional fields, where a null
                // is stored and counts as present.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> {
                    boardId = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1, boardId's constructor position; the value is kept even when it
                    // is null, so an explicit null overrides any default.
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    priority = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    done = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    kind = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    dueDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    dueTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    scheduledDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    estimatedMinutes = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    actualMinutes = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    phase = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    trade = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    cost = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    spriteKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    sortOrder = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    archived = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the whole value, including nested objects or arrays; if the reader
                    // is set to fail on unknown names, this throws instead.
                    reader.skipValue()
                }
            }
        }
        // Runs on both return paths, so the caller's reader is left positioned past this object.
        reader.endObject()
        // 0xfff00005 is the mask after all eighteen optional keys were read: bits 1 and 3 to 19
        // are cleared, while bits 0, 2 and 20 to 31 stay set. Example: input with only id, title
        // and boardId leaves mask0 at 0xfffffffd, which fails this test and goes to the reflective
        // branch.
        if (mask0 == 0xfff00005.toInt()) {
            // Every optional value came from the input, so no defaults are needed; id and title
            // can still be null here if their keys never appeared.
            return TaskDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                boardId = boardId,
                description = description,
                priority = priority,
                done = done,
                kind = kind,
                dueDate = dueDate,
                dueTime = dueTime,
                scheduledDate = scheduledDate,
                estimatedMinutes = estimatedMinutes,
                actualMinutes = actualMinutes,
                phase = phase,
                trade = trade,
                cost = cost,
                spriteKey = spriteKey,
                createdAt = createdAt,
                updatedAt = updatedAt,
                sortOrder = sortOrder,
                archived = archived
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<TaskDto>? = this.constructorRef
            if (localConstructor == null) {
                // The twenty field types in constructor order are followed by an int mask and the
                // marker type that Kotlin adds to its synthetic default-argument constructor.
                // Changing TaskDto's parameters or their order means changing this list, the bit
                // values above and the newInstance arguments together.
                localConstructor = TaskDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                    String::class.java, Double::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Arguments here are positional, so they follow constructor order, with boardId before
            // title. mask0 tells the constructor which parameters to replace with defaults, and
            // the trailing null fills the marker slot.
            return localConstructor!!.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                boardId,
                title ?: throw Util.missingProperty("title", "title", reader),
                description,
                priority,
                done,
                kind,
                dueDate,
                dueTime,
                scheduledDate,
                estimatedMinutes,
                actualMinutes,
                phase,
                trade,
                cost,
                spriteKey,
                createdAt,
                updatedAt,
                sortOrder,
                archived,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every key, including those whose value is null; whether such a null and its name
     * appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TaskDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("boardId")
        nullableStringAdapter.toJson(writer, value_.boardId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("priority")
        nullableStringAdapter.toJson(writer, value_.priority)
        writer.name("done")
        nullableBooleanAdapter.toJson(writer, value_.done)
        writer.name("kind")
        nullableStringAdapter.toJson(writer, value_.kind)
        writer.name("dueDate")
        nullableStringAdapter.toJson(writer, value_.dueDate)
        writer.name("dueTime")
        nullableStringAdapter.toJson(writer, value_.dueTime)
        writer.name("scheduledDate")
        nullableStringAdapter.toJson(writer, value_.scheduledDate)
        writer.name("estimatedMinutes")
        nullableIntAdapter.toJson(writer, value_.estimatedMinutes)
        writer.name("actualMinutes")
        nullableIntAdapter.toJson(writer, value_.actualMinutes)
        writer.name("phase")
        nullableStringAdapter.toJson(writer, value_.phase)
        writer.name("trade")
        nullableStringAdapter.toJson(writer, value_.trade)
        writer.name("cost")
        nullableDoubleAdapter.toJson(writer, value_.cost)
        writer.name("spriteKey")
        nullableStringAdapter.toJson(writer, value_.spriteKey)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        nullableStringAdapter.toJson(writer, value_.updatedAt)
        writer.name("sortOrder")
        nullableIntAdapter.toJson(writer, value_.sortOrder)
        writer.name("archived")
        nullableBooleanAdapter.toJson(writer, value_.archived)
        writer.endObject()
    }
}
