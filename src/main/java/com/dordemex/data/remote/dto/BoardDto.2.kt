package com.dordemex.data.remote.dto

import com.dordemex.data.local.entities.BoardEntity

/**
 * A null archived flag from the server is stored as false.
 */
fun BoardDto.toEntity(): BoardEntity = BoardEntity(
    id = id, 
    name = name, 
    icon = icon,
    category = category,
    group = group,
    spaceType = spaceType,
    color = color,
    ownerEmail = ownerEmail, 
    boardMode = boardMode,
    archived = archived ?: false
)
