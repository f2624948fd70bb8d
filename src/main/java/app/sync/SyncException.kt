/*
 * An exception carrying a sync failure message, which may be null.
 */
package app.sync

class SyncException(message: String?) : Exception(message)
