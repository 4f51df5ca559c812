/*
 * View extensions that run code once after layout, show or hide a view with or without a fade
 * animation, and ignore clicks that come too soon after the last accepted one.
 */
package jalrotia.app.extensions

import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils

import jalrotia.app.R

/**
 * The listener stays registered until a layout pass gives both a width and a height above zero. It
 * then removes itself before calling f, so f runs once, and it never runs if the view never gets a
 * size. crossinline is needed because f is called from inside an anonymous object.
 */
inline fun <T : View> T.afterMeasured(crossinline f: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    f()
                }
            }
    })
}

/**
 * The fade helpers start the animation and then set the visibility straight away; neither step
 * waits for the animation to finish.
 */
fun  View.visible() { this.visibility = View.VISIBLE }
fun  View.fadeIn() {
    this.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
    this.visibility = View.VISIBLE
}

fun  View.fadeInFast() {
    this.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_fast))
    this.visibility = View.VISIBLE
}

fun  View.fadeOut() {
this.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out))
    this.visibility = View.GONE
}

fun  View.fadeOutFast() {
this.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out_fast))
    this.visibility = View.GONE
}

fun  View.gone(){ this.visibility = View.GONE }

fun  View.fadeOutFastAndInvisible() {
    this.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out_fast))
    this.visibility = View.INVISIBLE
}

fun  View.invisible(){ this.visibility = View.INVISIBLE }


/**
 * lastClickTime belongs to this listener and starts at 0, so the first click runs. With the 600 ms
 * default, a click at 10000 runs and a click at 10400 is ignored. Ignored clicks leave the
 * timestamp unchanged, so a click at 10650 runs.
 */
fun View.clickWithDebounce(debounceTime: Long = 600L, action: () -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < debounceTime) return
            else action()

            // The time is read after action returns, so a slow action pushes the debounce window
            // forward from its end.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}
