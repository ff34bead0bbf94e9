/*
 * Reads and writes DigestDto as JSON through Moshi, with one delegate adapter per value shape that
 * is shared by all fields of that shape. fromJson accepts the ten keys in any order, skips unknown
 * ones, and clears one mask bit for each key it sees, even when the value is null. If all ten keys
 * appear, it calls the plain constructor. Otherwise a reflectively found constructor, cached in
 * constructorRef, receives the mask so missing properties get their null defaults. toJson hands
 * all ten keys to the writer in declaration order.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DigestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DigestDto>() {
  /**
   * The positions here are the indices selectName returns, and they must stay aligned with
   * branches 0 to 9 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date", "hour", "summary",
      "highlights", "actionItems", "chunkCount", "createdAt", "suggestedTasks",
      "suggestedTaskFeedback", "acceptedTaskIds")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "date")

  /**
   * The boxed Integer type lets a JSON null be read as a null Int instead of failing as a
   * primitive.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "hour")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "highlights")

  private val nullableListOfSuggestedTaskDtoAdapter: JsonAdapter<List<SuggestedTaskDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SuggestedTaskDto::class.java),
      emptySet(), "suggestedTasks")

  /**
   * Shared by suggestedTaskFeedback and acceptedTaskIds, since both are string-to-string maps.
   */
  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "suggestedTaskFeedback")

  @Volatile
  private var constructorRef: Constructor<DigestDto>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("DigestDto").append(')') }

  override fun fromJson(reader: JsonReader): DigestDto {
    var date: String? = null
    var hour: Int? = null
    var summary: String? = null
    var highlights: List<String>? = null
    var actionItems: List<String>? = null
    var chunkCount: Int? = null
    var createdAt: String? = null
    var suggestedTasks: List<SuggestedTaskDto>? = null
    var suggestedTaskFeedback: Map<String, String>? = null
    var acceptedTaskIds: Map<String, String>? = null
    // Bit n stands for options index n. It starts set and is cleared when that key is read, so a
    // key that is present but null still counts as provided.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          date = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          hour = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          summary = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          highlights = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          actionItems = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          chunkCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          suggestedTasks = nullableListOfSuggestedTaskDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          suggestedTaskFeedback = nullableMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          acceptedTaskIds = nullableMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped together with their whole value, nested objects included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When the ten low bits are all cleared, every key appeared. Example: input with only date and
    // summary leaves 0xfffffffa, so the mask constructor runs and the other eight fields default
    // to null.
    if (mask0 == 0xfffffc00.toInt()) {
      return DigestDto(
        date = date,
        hour = hour,
        summary = summary,
        highlights = highlights,
        actionItems = actionItems,
        chunkCount = chunkCount,
        createdAt = createdAt,
        suggestedTasks = suggestedTasks,
        suggestedTaskFeedback = suggestedTaskFeedback,
        acceptedTaskIds = acceptedTaskIds
      )
    } else {
      // These parameter types must match the defaults constructor exactly: the ten properties,
      // then the Int mask and the marker type. Any mismatch makes getDeclaredConstructor throw
      // NoSuchMethodException.
      val localConstructor: Constructor<DigestDto> = this.constructorRef ?:
          DigestDto::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType,
          String::class.java, List::class.java, List::class.java, Int::class.javaObjectType,
          String::class.java, List::class.java, Map::class.java, Map::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // mask0 tells the constructor which parameters to replace with defaults, and the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
          date,
          hour,
          summary,
          highlights,
          actionItems,
          chunkCount,
          createdAt,
          suggestedTasks,
          suggestedTaskFeedback,
          acceptedTaskIds,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value_`: DigestDto?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written even for null values; whether they reach the output depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("date")
    nullableStringAdapter.toJson(writer, `value_`.date)
    writer.name("hour")
    nullableIntAdapter.toJson(writer, `value_`.hour)
    writer.name("summary")
    nullableStringAdapter.toJson(writer, `value_`.summary)
    writer.name("highlights")
    nullableListOfStringAdapter.toJson(writer, `value_`.highlights)
    writer.name("actionItems")
    nullableListOfStringAdapter.toJson(writer, `value_`.actionItems)
    writer.name("chunkCount")
    nullableIntAdapter.toJson(writer, `value_`.chunkCount)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, `value_`.createdAt)
    writer.name("suggestedTasks")
    nullableListOfSuggestedTaskDtoAdapter.toJson(writer, `value_`.suggestedTasks)
    writer.name("suggestedTaskFeedback")
    nullableMapOfStringStringAdapter.toJson(writer, `value_`.suggestedTaskFeedback)
    writer.name("acceptedTaskIds")
    nullableMapOfStringStringAdapter.toJson(writer, `value_`.acceptedTaskIds)
    writer.endObject()
  }
}
