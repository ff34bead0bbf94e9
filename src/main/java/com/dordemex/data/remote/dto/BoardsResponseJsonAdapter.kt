/*
 * Reads and writes BoardsResponse as a JSON object with the single key "boards". fromJson walks
 * the object's names, passes the "boards" value to a list adapter built from the Moshi instance at
 * construction, and skips every other key. toJson writes that one key back through the same list
 * adapter.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MISMATCH", "RedundantVisibilityModifier")
public class BoardsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BoardsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("boards")

  private val listOfBoardDtoAdapter: JsonAdapter<List<BoardDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, BoardDto::class.java), emptySet(), "boards")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BoardsResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): BoardsResponse {
    var boards: List<BoardDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index in options (0 for "boards") or -1 for any other name; a
      // repeated "boards" key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          boards = listOfBoardDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boards",
              "boards", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without "boards" fails here, while an explicit JSON null fails earlier as an
    // unexpected null.
    return BoardsResponse(
        boards = boards ?: throw Util.missingProperty("boards", "boards", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BoardsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("boards")
    listOfBoardDtoAdapter.toJson(writer, value_.boards)
    writer.endObject()
  }
}
