/*
 * Reads and writes BoardDto JSON with Moshi. fromJson collects each known key into a local and
 * uses a bit mask to record which defaulted fields were present. If any defaulted field was
 * absent, it calls Kotlin's synthetic defaults constructor reflectively so those fields keep their
 * declared defaults; otherwise it calls the constructor directly. toJson writes every field in
 * declaration order through the same per-type adapters.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
public class BoardDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BoardDto>() {
  /**
   * Caches the defaults constructor, which is looked up on first use. It is volatile so other
   * threads see the stored reference, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<BoardDto>? = null

  /**
   * Key order matters, because selectName returns the position in this list and the when branches
   * below use the same indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "icon", "category",
      "group", "spaceType", "color", "ownerEmail", "boardMode", "archived", "tasks")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  /**
   * One nullable adapter serves all seven optional string fields, and the last argument names the
   * field for error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "icon")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "archived")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi picks a List adapter that decodes
   * each element as a TaskDto.
   */
  private val nullableListOfTaskDtoAdapter: JsonAdapter<List<TaskDto>?> =
      moshi.adapter<List<TaskDto>?>(Types.newParameterizedType(List::class.java,
      TaskDto::class.java), emptySet(), "tasks")

  public override fun toString(): String = "GeneratedJsonAdapter(" + "BoardDto" + ")"

  public override fun fromJson(reader: JsonReader): BoardDto {
    var id: String? = null
    var name: String? = null
    var icon: String? = null
    var category: String? = null
    var group: String? = null
    var spaceType: String? = null
    var color: String? = null
    var ownerEmail: String? = null
    var boardMode: String? = null
    var archived: Boolean? = null
    var tasks: List<TaskDto>? = null
    // Starts with all bits set. Reading the constructor parameter at index i clears bit i, so icon
    // (index 2) clears bit 2 with 0xfffffffb and tasks (index 10) clears bit 10 with 0xfffffbff.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Required fields fail on an explicit null, and a repeated key overwrites the earlier
        // value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          group = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          spaceType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          color = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          ownerEmail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          boardMode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        // An explicit null here still clears the bit, so archived ends up null instead of taking
        // its false default.
        9 -> {
          archived = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          tasks = nullableListOfTaskDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped, so extra server fields do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff803 is 0x7fc inverted, with bits 2 through 10 cleared, meaning all nine defaulted
    // fields were present. Bits 0 and 1, for id and name, are never cleared.
    return if (mask0 == 0xfffff803.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      BoardDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          icon = icon,
          category = category,
          group = group,
          spaceType = spaceType,
          color = color,
          ownerEmail = ownerEmail,
          boardMode = boardMode,
          archived = archived,
          tasks = tasks
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<BoardDto> =
          this.constructorRef ?: BoardDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the defaults constructor which parameters to replace with their defaults.
      // For example, JSON without "tasks" leaves bit 10 set, so tasks gets null. The final null
      // fills the marker parameter.
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          icon,
          category,
          group,
          spaceType,
          color,
          ownerEmail,
          boardMode,
          archived,
          tasks,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, `value`: BoardDto?) {
    // A null value throws instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.icon)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value.category)
    writer.name("group")
    nullableStringAdapter.toJson(writer, value.group)
    writer.name("spaceType")
    nullableStringAdapter.toJson(writer, value.spaceType)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value.color)
    writer.name("ownerEmail")
    nullableStringAdapter.toJson(writer, value.ownerEmail)
    writer.name("boardMode")
    nullableStringAdapter.toJson(writer, value.boardMode)
    writer.name("archived")
    // archived is written as it is held, so a null flag stays null in the output rather than
    // becoming false.
    nullableBooleanAdapter.toJson(writer, value.archived)
    writer.name("tasks")
    nullableListOfTaskDtoAdapter.toJson(writer, value.tasks)
    writer.endObject()
  }
}
