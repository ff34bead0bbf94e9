/*
 * Converts between JSON objects and CreateTaskRequest values through Moshi. fromJson reads the
 * five known keys in any order and skips unknown ones. It records in a bit mask which optional
 * keys it saw. If every optional key was present, it builds the object with the plain constructor.
 * Otherwise it uses a cached reflective constructor that takes the mask, so absent parameters get
 * their declared defaults. toJson writes all five keys in a fixed order.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CreateTaskRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateTaskRequest>() {
  /**
   * The index of each name here is what selectName returns, so the order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "priority",
      "description", "kind", "dueDate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  /**
   * Volatile so that a constructor found by one thread is seen by others; if two threads race, the
   * lookup simply runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<CreateTaskRequest>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CreateTaskRequest").append(')') }

  override fun fromJson(reader: JsonReader): CreateTaskRequest {
    var title: String? = null
    var priority: String? = null
    var description: String? = null
    var kind: String? = null
    var dueDate: String? = null
    // Starts as all ones, and reading a key clears its bit (priority is bit 1, up to dueDate at
    // bit 4); title has no bit because it is required and checked with missingProperty instead.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for title throws here; a title key that never appears is caught only after
        // the loop.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> {
          priority = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority",
              "priority", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          kind = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          dueDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This holds only when bits 1 to 4 are all cleared. Example: a body with just title and
    // priority leaves mask0 at 0xfffffffd, so the reflective path runs.
    if (mask0 == 0xffffffe1.toInt()) {
      return CreateTaskRequest(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        priority = priority as String,
        description = description,
        kind = kind,
        dueDate = dueDate
      )
    } else {
      val localConstructor: Constructor<CreateTaskRequest> = this.constructorRef ?:
          CreateTaskRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // mask0 tells the constructor which parameters to fill with defaults, and the trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(
          title ?: throw Util.missingProperty("title", "title", reader),
          priority,
          description,
          kind,
          dueDate,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value_`: CreateTaskRequest?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, `value_`.title)
    writer.name("priority")
    stringAdapter.toJson(writer, `value_`.priority)
    writer.name("description")
    nullableStringAdapter.toJson(writer, `value_`.description)
    writer.name("kind")
    nullableStringAdapter.toJson(writer, `value_`.kind)
    writer.name("dueDate")
    nullableStringAdapter.toJson(writer, `value_`.dueDate)
    writer.endObject()
  }
}
