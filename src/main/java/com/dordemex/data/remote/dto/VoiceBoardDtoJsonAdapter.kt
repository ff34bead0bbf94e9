/*
 * Reads and writes VoiceBoardDto as JSON with Moshi, sharing one String adapter for the required
 * id and name and one nullable String adapter for description and boardMode. fromJson matches
 * names against a fixed options list, skips unknown ones and tracks in a bit mask which optional
 * fields were seen. The mask chooses between a direct constructor call and a cached reflective
 * constructor that applies defaults. toJson writes all four names in the same order.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "UNCHECKED_CAST", "LocalVariableName")
class VoiceBoardDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VoiceBoardDto>() {
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("VoiceBoardDto").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
      "boardMode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  @Volatile
  private var constructorRef: Constructor<VoiceBoardDto>? = null

  override fun fromJson(reader: JsonReader): VoiceBoardDto {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var boardMode: String? = null
    // Bits 2 and 3 stand for description and boardMode; bits 0 and 1 stay set because id and name
    // have no defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null id or name throws unexpectedNull here; a missing one throws
          // missingProperty only after endObject.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          boardMode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 is -1 with bits 2 and 3 cleared, meaning both optional fields were present, even
    // if as null, so no default is needed.
    if (mask0 == 0xfffffff3.toInt()) {
      return VoiceBoardDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        boardMode = boardMode
      )
    } else {
      // Example: JSON with id, name and description only leaves mask 0xfffffffb, so the set bit 3
      // makes the constructor use boardMode's default of null. The lookup happens once, and
      // @Volatile makes the cached reference visible to other threads.
      val localConstructor: Constructor<VoiceBoardDto> = this.constructorRef ?:
          VoiceBoardDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          description,
          boardMode,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VoiceBoardDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    // The name is written even when description or boardMode is null, and the nullable adapter
    // then receives the null value.
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("boardMode")
    nullableStringAdapter.toJson(writer, value_.boardMode)
    writer.endObject()
  }
}
