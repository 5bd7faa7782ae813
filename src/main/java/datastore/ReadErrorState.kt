/*
 * Internal data store state that holds a Throwable as readException.
 */
package datastore

internal class ReadErrorState<T>(val readException: Throwable) : DataStoreState<T>()
