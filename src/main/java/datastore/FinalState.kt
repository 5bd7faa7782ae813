/*
 * Internal data store state that holds a Throwable as finalException.
 */
package datastore

internal class FinalState<T>(val finalException: Throwable) : DataStoreState<T>()
