package app.sync

object SyncGuard {
    /** A piece of work run while the guard is held. */
    fun interface CriticalSection {
        fun execute(): Any?
    }
}
