package jalrotia.app.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import java.util.Date
import java.util.concurrent.TimeUnit

import jalrotia.app.R

object Utils {

    /**
     * The review prompt is asked again only this long after it was last shown.
     */
    private val APP_REVIEW_PERIOD = TimeUnit.DAYS.toMillis(30)

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view the window's decor view still carries the token.
        val view = activity.currentFocus ?: activity.window.decorView
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun getScreenHeight(activity: Activity): Int {
        return activity.resources.displayMetrics.heightPixels
    }

    /**
     * Height of ?attr/actionBarSize in pixels; 0 when the theme does not set it.
     */
    fun getToolbarHeight(context: Context): Float {
        val typedValue = TypedValue()
        if (!context.theme.resolveAttribute(R.attr.actionBarSize, typedValue, true)) return 0f
        return TypedValue.complexToDimension(typedValue.data, context.resources.displayMetrics)
    }

    fun convertDpToPixel(dp: Float, context: Context): Float {
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Every view except text fields hides the keyboard when touched; the touch still goes on to
     * the view.
     */
    fun setupUI(view: View, activity: Activity) {
        if (view !is EditText) {
            view.setOnTouchListener { _, _ ->
                hideKeyboard(activity)
                false
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setupUI(view.getChildAt(i), activity)
            }
        }
    }

    /**
     * True when the review prompt was never shown (or its date cannot be read) or was shown
     * APP_REVIEW_PERIOD or more ago.
     */
    fun checkToShowAppReview(): Boolean {
        val lastDate = PreferencesUtil.loadLastDateShowAppReview() ?: return true
        return Date().time - lastDate.time >= APP_REVIEW_PERIOD
    }
}
