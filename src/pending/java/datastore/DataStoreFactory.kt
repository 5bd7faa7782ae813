/*
 * Builds a DataStore backed by DataStoreImpl from a serializer, an optional corruption handler,
 * migrations, a coroutine scope and a file factory. @JvmOverloads lets Java callers omit the
 * defaulted parameters.
 */
package datastore

import fetch.NoopFetcher
import fetch.ProducingFetcher
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object DataStoreFactory {
    @JvmOverloads
    fun <T> create(
        serializer: TextCipher<T>,
        corruptionHandler: ProducingFetcher<T>? = null,
        migrations: List<DataMigration<T>> = listOf(),
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile: () -> File
    ): DataStore<T> {
        // All migrations are folded into one runner, and a missing corruption handler becomes a
        // NoopFetcher. The default scope runs on Dispatchers.IO under a SupervisorJob, so one
        // failing child coroutine does not cancel the others.
        return DataStoreImpl(
            produceFile = produceFile,
            serializer = serializer,
            dataMigrations = listOf(DataMigrationRunner.create(migrations)),
            dataFetcher = corruptionHandler ?: NoopFetcher<T>(),
            scope = scope
        )
    }
}
