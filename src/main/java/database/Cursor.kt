/*
 * Adds nullable reads to Android's Cursor: each helper first asks isNull on the column and returns
 * null for SQL NULL, otherwise the typed getter's result, so callers can tell a missing value from
 * zero.
 */
package database

import android.database.Cursor

fun Cursor.getBlobOrNull(columnIndex: Int) = if (isNull(columnIndex)) null else getBlob(columnIndex)
fun Cursor.getDoubleOrNull(columnIndex: Int) = if (isNull(columnIndex)) null else getDouble(columnIndex)
fun Cursor.getFloatOrNull(columnIndex: Int) = if (isNull(columnIndex)) null else getFloat(columnIndex)
fun Cursor.getIntOrNull(columnIndex: Int) = if (isNull(columnIndex)) null else getInt(columnIndex)
fun Cursor.getLongOrNull(columnIndex: Int) = if (isNull(columnIndex)) null else getLong(columnIndex)
fun Cursor.getShortOrNull(columnIndex: Int) = if (isNull(columnIndex)) null else getShort(columnIndex)
fun Cursor.getStringOrNull(columnIndex: Int) = if (isNull(columnIndex)) null else getString(columnIndex)
