/*
 * Converts CreateBoardRequest to and from JSON. fromJson reads the six known keys, skips any
 * others, and records in a bit mask which optional keys appeared. That mask decides between
 * calling the constructor directly and calling Kotlin's synthetic defaults constructor by
 * reflection, whose lookup is cached in constructorRef. toJson writes all six keys, using the
 * non-null adapter only for name.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MISMATCH", "RedundantVisibilityModifier")
public class CreateBoardRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateBoardRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "category", "spaceType",
      "color", "icon", "boardMode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "category")

  @Volatile
  private var constructorRef: Constructor<CreateBoardRequest>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CreateBoardRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): CreateBoardRequest {
    var name: String? = null
    var category: String? = null
    var spaceType: String? = null
    var color: String? = null
    var icon: String? = null
    var boardMode: String? = null
    // All bits start set. Reading category, spaceType, color, icon or boardMode clears bit 1, 2,
    // 3, 4 or 5 respectively, even when the JSON value is null. Bit 0 belongs to name and is never
    // cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        1 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          spaceType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          color = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          boardMode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc1 is -1 with bits 1 to 5 cleared, so this holds only when all five optional keys
    // appeared. Example: {"name":"A","color":"red"} leaves mask0 at 0xfffffff7, which takes the
    // reflective path instead.
    if (mask0 == 0xffffffc1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CreateBoardRequest(
          name = name ?: throw Util.missingProperty("name", "name", reader),
          category = category,
          spaceType = spaceType,
          color = color,
          icon = icon,
          boardMode = boardMode
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CreateBoardRequest> = this.constructorRef ?:
          CreateBoardRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Each bit still set in mask0 tells the synthetic constructor to use that parameter's
      // declared default, and the trailing null fills its marker parameter. A missing name throws
      // on both paths.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          category,
          spaceType,
          color,
          icon,
          boardMode,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: CreateBoardRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("spaceType")
    nullableStringAdapter.toJson(writer, value_.spaceType)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("boardMode")
    nullableStringAdapter.toJson(writer, value_.boardMode)
    writer.endObject()
  }
}
