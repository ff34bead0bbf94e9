/*
 * Converts TaskResponse to and from a JSON object holding one key, "task", and hands the nested
 * object to whatever adapter moshi supplies for TaskDto. Reading skips unknown keys and fails when
 * "task" is absent or null. Writing always emits the key.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TaskResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TaskResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("task")

    /**
     * A null returned by this adapter for the nested value is rejected in fromJson, because
     * TaskResponse.task is non-nullable.
     */
    private val taskDtoAdapter: JsonAdapter<TaskDto> = moshi.adapter(TaskDto::class.java, emptySet(),
        "task")

    override fun toString(): String = "GeneratedJsonAdapter(" + "TaskResponse" + ")"

    override fun fromJson(reader: JsonReader): TaskResponse {
        var task: TaskDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> task = taskDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("task",
                        "task", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is reported only here, after the whole object has been consumed; an
        // explicit null was already rejected inside the loop.
        return TaskResponse(
            task = task ?: throw Util.missingProperty("task", "task", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: TaskResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("task")
        taskDtoAdapter.toJson(writer, value_.task)
        writer.endObject()
    }
}
