package state

/** Whether a sign-in started from the account row is under way. */
object AppState {
    @Volatile
    var isLoginStarted = false
}
