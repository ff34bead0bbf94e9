/*
 * Converts BoardDetailResponse to and from JSON with Moshi, and hands the nested board object to
 * the adapter Moshi supplies for BoardDto.
 */
package com.dordemex.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
public class BoardDetailResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<BoardDetailResponse>() {
  /**
   * selectName returns index 0 for the "board" key and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("board")

  private val boardDtoAdapter: JsonAdapter<BoardDto> = moshi.adapter<BoardDto>(BoardDto::class.java,
      emptySet(), "board")

  public override fun toString(): String = "GeneratedJsonAdapter(" + "BoardDetailResponse" + ")"

  public override fun fromJson(reader: JsonReader): BoardDetailResponse {
    var board: BoardDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here, and a repeated "board" key overwrites the earlier value.
        0 -> board = boardDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("board", "board",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // board can still be null here only when the key never appeared, which raises a
    // missing-property error.
    return BoardDetailResponse(
        board = board ?: throw Util.missingProperty("board", "board", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: BoardDetailResponse?) {
    // A null value throws instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("board")
    boardDtoAdapter.toJson(writer, value.board)
    writer.endObject()
  }
}
