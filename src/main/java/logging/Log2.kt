package logging

import android.util.Log

/** The app's logger: plain calls log under the app tag, [tag]/[with]/[d] give a logger for one tag. */
object Log2 {
    private const val TAG = "HeartRate"

    /** A logger writing under one tag. */
    class Tagged(private val tag: String) {
        fun log(msg: String?) { Log.i(tag, msg.toString()) }
        fun i(msg: String?) { Log.i(tag, msg.toString()) }
        fun info(msg: String?) { Log.i(tag, msg.toString()) }
        fun debug(msg: String?) { Log.d(tag, msg.toString()) }
        fun e(msg: String?) { Log.e(tag, msg.toString()) }
        fun error(msg: String?) { Log.e(tag, msg.toString()) }
        fun error(t: Throwable?) { Log.e(tag, t?.message.toString(), t) }
    }

    @JvmStatic fun tag(tag: String): Tagged = Tagged(tag)
    @JvmStatic fun with(tag: String): Tagged = Tagged(tag)

    /** Logs [msg] at debug level; the returned logger writes under [msg] as its tag. */
    @JvmStatic fun d(msg: String): Tagged { Log.d(TAG, msg); return Tagged(msg) }

    @JvmStatic fun log(msg: String?) { Log.i(TAG, msg.toString()) }
    @JvmStatic fun info(msg: String?) { Log.i(TAG, msg.toString()) }
    @JvmStatic fun e(msg: String?) { Log.e(TAG, msg.toString()) }
    @JvmStatic fun e(t: Throwable?) { Log.e(TAG, t?.message.toString(), t) }
    @JvmStatic fun error(msg: String?) { Log.e(TAG, msg.toString()) }
    @JvmStatic fun error(t: Throwable?) { Log.e(TAG, t?.message.toString(), t) }
    @JvmStatic fun report(t: Throwable?) = error(t)
    @JvmStatic fun logError(t: Throwable?) = error(t)
    @JvmStatic fun logException(t: Throwable?) = error(t)
    @JvmStatic fun record(t: Throwable?) = error(t)
}
