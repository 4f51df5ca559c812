/*
 * Context helpers: one reports whether the active network is connected, and the other draws a
 * one-dp dashed horizontal line into a small bitmap that tiles across its width.
 */
package jalrotia.app.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager

import jalrotia.app.utils.Utils

/**
 * activeNetworkInfo is null when there is no default network. The result is true only when that
 * network exists and reports it is connected.
 */
fun Context.hasNetworkConnectivity(): Boolean {
    val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = cm.activeNetworkInfo
    return networkInfo != null && networkInfo.isConnected
}

fun Context.generateDashedLineDrawable(
        backgroundColor: Int = Color.WHITE,
        strokeColor: Int = Color.BLACK
): Drawable {
    // px is the pixel size that Utils.convertDpToPixel gives for 1 dp, and every size below is a
    // multiple of it.
    val px = Utils.convertDpToPixel(1f, this)
    // Worked example: with px = 3 the bitmap is 15 by 3 pixels, and the dash pattern is 3 on, 9
    // off, drawn as a 3-pixel stroke centred at y = 1.5. toInt truncates, so px = 2.625 gives a
    // height of 2.
    val imageWidth = px * 5
    val imageHeight = px.toInt()

    //prepare to draw a bitmap
    val bmp = Bitmap.createBitmap(imageWidth.toInt(), imageHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)
    val paint = Paint()

    //draw background first
    canvas.drawColor(backgroundColor)

    // The intervals array must have an even length of positive values. Here it alternates one unit
    // drawn with three units skipped.
    paint.pathEffect = DashPathEffect(floatArrayOf(px * 1, px * 3), 0f)
    paint.strokeWidth = px
    paint.color = strokeColor
    paint.style = Paint.Style.STROKE

    //draw a single line (dashed) at the middle of the bitmap (vertically)
    canvas.drawLine(0f, px / 2, imageWidth, px / 2, paint)

    //generate a BitmapDrawable from the bitmap
    val drawable = BitmapDrawable(resources, bmp)
    // Only the X axis repeats, so the line tiles horizontally across a wider view while the height
    // stays one bitmap tall.
    drawable.tileModeX = Shader.TileMode.REPEAT
    return drawable
}
