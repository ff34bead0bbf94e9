/*
 * One row of the boards table, keyed by a string id. Only id and name are required; every other
 * column is nullable or defaults to not archived.
 */
package com.dordemex.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "boards")
data class BoardEntity(
    @PrimaryKey val id: String,
    val name: String,
    val icon: String? = null,
    val category: String? = null,
    val group: String? = null,
    val spaceType: String? = null,
    val color: String? = null,
    val ownerEmail: String? = null,
    val boardMode: String? = null,
    val archived: Boolean = false,
)
