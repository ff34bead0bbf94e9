/*
 * Converts VoiceActionDto to and from a JSON object in which type is a required non-null string
 * and boardId, boardName, title and taskId are optional. fromJson tracks the optional keys it has
 * seen in a bitmask and checks type both while reading and after the object ends. It then builds
 * the result through the plain constructor or a cached reflective one, and toJson writes all five
 * names.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VoiceActionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VoiceActionDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "boardId", "boardName", "title", "taskId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "boardId")

  @Volatile
  private var constructorRef: Constructor<VoiceActionDto>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("VoiceActionDto").append(')')
  }

  override fun fromJson(reader: JsonReader): VoiceActionDto {
    var type: String? = null
    var boardId: String? = null
    var boardName: String? = null
    var title: String? = null
    var taskId: String? = null
    // Bit 0 stands for type, which has no default and is never cleared. Bits 1 to 4 are cleared
    // when boardId, boardName, title or taskId is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = stringAdapter.fromJson(reader)
          // An explicit null for type fails here at once, while a missing type is only caught
          // after the whole object has been read.
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        1 -> {
          boardId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff.toInt() - 0b10)
        }
        2 -> {
          boardName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff.toInt() - 0b100)
        }
        3 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff.toInt() - 0b1000)
        }
        4 -> {
          taskId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff.toInt() - 0b10000)
        }
    }
    }
    reader.endObject()
    // 0xffffffe1 is the starting mask with bits 1 to 4 cleared, so the direct call needs every
    // optional key to be present. For example, a body with only type and boardId leaves 0xfffffffd
    // and takes the reflective path, which defaults the other three fields.
    return if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      VoiceActionDto(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          boardId = boardId,
          boardName = boardName,
          title = title,
          taskId = taskId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<VoiceActionDto> = this.constructorRef ?:
          VoiceActionDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          boardId,
          boardName,
          title,
          taskId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VoiceActionDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("boardId")
    nullableStringAdapter.toJson(writer, value_.boardId)
    writer.name("boardName")
    nullableStringAdapter.toJson(writer, value_.boardName)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("taskId")
    nullableStringAdapter.toJson(writer, value_.taskId)
    writer.endObject()
  }
}
