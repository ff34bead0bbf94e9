/*
 * Pairs a log text with a timestamp that defaults to the current epoch milliseconds.
 */
package com.dordemex.ui.screens

data class ActivityLogEntry(val text: String, val timestamp: Long = System.currentTimeMillis())
