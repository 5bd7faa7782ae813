/*
 * Runs body in a transaction, exclusive by default; it is marked successful only if body returns,
 * and endTransaction always runs.
 */
package db.transaction

import android.database.sqlite.SQLiteDatabase

fun <T> SQLiteDatabase.runInTransaction(
    exclusive: Boolean = true,
    body: SQLiteDatabase.() -> T
): T {
    if (exclusive) {
        beginTransaction()
    } else {
        beginTransactionNonExclusive()
    }

    try {
        return body().also { setTransactionSuccessful () }
    } finally {
        endTransaction()
    }
}
