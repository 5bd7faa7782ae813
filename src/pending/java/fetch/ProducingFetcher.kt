/*
 * Adapts a plain function into a DataFetcher: each fetch calls produceNewData with the request and
 * returns its value.
 */
package fetch

import datastore.DataFetcher
import datastore.Request
import java.io.IOException

class ProducingFetcher<T>(@JvmField val produceNewData: (request: Request) -> T) : DataFetcher<T> {
    @Throws(IOException::class)
    override suspend fun fetch(request: Request): T {
        return produceNewData.invoke(request)
    }
}
