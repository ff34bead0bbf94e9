/*
 * Converts UpdateTaskRequest to and from a JSON object with five optional keys, using one shared
 * nullable String adapter and one shared nullable Boolean adapter. fromJson records in a bitmask
 * which keys appeared, then calls either the plain constructor or a cached reflective constructor
 * that fills in defaults for absent keys. toJson always writes all five names in a fixed order.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateTaskRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateTaskRequest>() {
  /**
   * Each name's position in this list is the index that selectName returns in fromJson, so
   * reordering it means reordering the when branches and their mask bits too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "priority", "done", "description", "archived")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "done")

  /**
   * The constructor is looked up on first need and then cached. Concurrent first calls may each do
   * the lookup, and the volatile write makes the stored result visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<UpdateTaskRequest>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("UpdateTaskRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): UpdateTaskRequest {
    var title: String? = null
    var priority: String? = null
    var done: Boolean? = null
    var description: String? = null
    var archived: Boolean? = null
    // All bits start set, and reading a key clears its own bit (title is bit 0, archived is bit
    // 4). A key sent with an explicit null still counts as present, while an absent key keeps its
    // bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their values, and a repeated known key overwrites
          // the earlier value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff.toInt() - 0b1)
        }
        1 -> {
          priority = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff.toInt() - 0b10)
        }
        2 -> {
          done = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff.toInt() - 0b100)
        }
        3 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff.toInt() - 0b1000)
        }
        4 -> {
          archived = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff.toInt() - 0b10000)
        }
    }
    }
    reader.endObject()
    // For example, a body with only title and done clears bits 0 and 2, giving 0xfffffffa. That is
    // not 0xffffffe0, so the reflective path runs, and the set bits 1, 3 and 4 ask for the
    // defaults of priority, description and archived.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      UpdateTaskRequest(
          title = title,
          priority = priority,
          done = done,
          description = description,
          archived = archived
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<UpdateTaskRequest> = this.constructorRef ?:
          UpdateTaskRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Boolean::class.javaObjectType, String::class.java,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          title,
          priority,
          done,
          description,
          archived,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UpdateTaskRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields are passed to the adapters unchanged, so whether they appear in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("priority")
    nullableStringAdapter.toJson(writer, value_.priority)
    writer.name("done")
    nullableBooleanAdapter.toJson(writer, value_.done)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("archived")
    nullableBooleanAdapter.toJson(writer, value_.archived)
    writer.endObject()
  }
}
