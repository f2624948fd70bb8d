/*
 * A Key whose default value is produced by the supplied factory function.
 */
package app.node

class DefaultKey<T>(defaultFactory: () -> T) : Key<T>(defaultFactory)
