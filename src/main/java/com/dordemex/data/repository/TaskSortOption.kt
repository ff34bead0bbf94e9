/*
 * Sort choices for tasks, each carrying the string saved in settings.
 */
package com.dordemex.data.repository

enum class TaskSortOption(val wireValue: String) {
    CREATED_DATE("created_date"),
    PRIORITY("priority");

    companion object {
        /**
         * Null or unknown input gives CREATED_DATE.
         */
        fun fromWireValue(value: String?): TaskSortOption =
            entries.firstOrNull { it.wireValue == value } ?: CREATED_DATE
    }
}
