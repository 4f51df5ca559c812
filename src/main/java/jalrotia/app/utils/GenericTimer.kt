package jalrotia.app.utils

import android.os.Handler

/**
 * Repeating timer that posts itself every interval; the first run at start calls no listener, so
 * timerReached first fires one interval later.
 */
class GenericTimer {
    companion object {
        var instance = GenericTimer()
    }

    private var timerActionsListener: TimerActionsListener? = null
    private var firstTime = true
    private var interval: Long? = null
    private var stopped = false
    var mHandler: Handler? = null
    private val mRunnable = Runnable { doActionTimer() }

    interface TimerActionsListener {
        fun timerReached()
    }

    /**
     * Must run before start, or the first run finds no interval and nothing gets scheduled.
     */
    fun setup(interval: Long, listener: TimerActionsListener) {
        this.interval = interval
        timerActionsListener = listener
    }

    private fun doActionTimer() {
        if (interval == null) {
            return
        }
        if (!stopped) {
            if (mHandler != null) {
                // Rescheduled before notifying, so a stop() from the listener removes this pending
                // run again.
                mHandler!!.postDelayed(mRunnable, interval!!)
            }
            if (!firstTime) {
                timerActionsListener?.timerReached()
            }
            firstTime = false
        }
    }

    fun start() {
        if (mHandler == null) {
            stopped = false
            firstTime = true
            // Handler() binds to the calling thread's Looper, so start must run on a thread that
            // has one.
            mHandler = Handler()
            mRunnable.run()
        }
    }

    fun stop() {
        // The pending run is removed and the handler dropped, so a later start begins a new countdown.
        stopped = true
        mHandler?.removeCallbacks(mRunnable)
        mHandler = null
    }
}
