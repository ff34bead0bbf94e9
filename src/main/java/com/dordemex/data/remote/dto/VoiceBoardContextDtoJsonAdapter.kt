/*
 * Converts VoiceBoardContextDto to and from JSON with Moshi, handing each property to a child
 * adapter fetched from the Moshi instance once, at construction. fromJson reads names in any
 * order, skips unknown ones, and records in a bit mask which defaulted properties appeared. That
 * mask picks between a direct constructor call and a cached reflective constructor that fills
 * absent properties with their Kotlin defaults. toJson always writes all three names in a fixed
 * order.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "UNCHECKED_CAST", "LocalVariableName")
class VoiceBoardContextDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VoiceBoardContextDto>() {
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("VoiceBoardContextDto").append(')')
    }

  /**
   * selectName returns an index into this list, so the order here must match the 0, 1 and 2
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activeContext",
      "fallbackBoardId",
      "boards")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "activeContext")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "fallbackBoardId")

  private val listOfVoiceBoardDtoAdapter: JsonAdapter<List<VoiceBoardDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VoiceBoardDto::class.java),
      emptySet(), "boards")

  @Volatile
  private var constructorRef: Constructor<VoiceBoardContextDto>? = null

  override fun fromJson(reader: JsonReader): VoiceBoardContextDto {
    var activeContext: String? = null
    var fallbackBoardId: String? = null
    var boards: List<VoiceBoardDto>? = null
    // All bits start set; bit 1 is cleared when fallbackBoardId is read and bit 2 when boards is
    // read, even if fallbackBoardId was an explicit null.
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
          // An explicit JSON null is rejected here, while an absent name is only caught after the
          // loop by missingProperty.
          activeContext = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeContext",
              "activeContext", reader)
        }
        1 -> {
          fallbackBoardId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          boards = listOfVoiceBoardDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boards",
              "boards", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, so both defaulted properties were present and
    // the plain constructor is enough.
    if (mask0 == 0xfffffff9.toInt()) {
      return VoiceBoardContextDto(
        activeContext = activeContext ?: throw Util.missingProperty("activeContext",
            "activeContext", reader),
        fallbackBoardId = fallbackBoardId,
        boards = boards as List<VoiceBoardDto>
      )
    } else {
      // The defaults constructor takes the mask plus a trailing marker argument, and each set bit
      // makes it use that parameter's default; for example, JSON with only activeContext and
      // boards leaves mask 0xfffffffb, so fallbackBoardId gets its default. The lookup runs once
      // and is cached.
      val localConstructor: Constructor<VoiceBoardContextDto> = this.constructorRef ?:
          VoiceBoardContextDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      return localConstructor.newInstance(
          activeContext ?: throw Util.missingProperty("activeContext", "activeContext", reader),
          fallbackBoardId,
          boards,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VoiceBoardContextDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activeContext")
    stringAdapter.toJson(writer, value_.activeContext)
    writer.name("fallbackBoardId")
    nullableStringAdapter.toJson(writer, value_.fallbackBoardId)
    writer.name("boards")
    listOfVoiceBoardDtoAdapter.toJson(writer, value_.boards)
    writer.endObject()
  }
}
