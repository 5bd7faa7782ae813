/*
 * Sealed base type for data store states, generic over the stored value.
 */
package datastore

sealed class DataStoreState<T>
