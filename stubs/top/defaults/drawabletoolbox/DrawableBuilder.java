/*
 * Stand-in for top.defaults.drawabletoolbox.DrawableBuilder, whose library is not served by the
 * package registries here. It has only the members the app chains and builds a GradientDrawable
 * with that shape, fill, hairline (1 px) border and corner radii (in px).
 */
package top.defaults.drawabletoolbox;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableBuilder {
    private int shape = GradientDrawable.RECTANGLE;
    private int solidColor = Color.TRANSPARENT;
    private int strokeWidth = 0;
    private int strokeColor = Color.TRANSPARENT;
    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomRightRadius = 0;
    private int bottomLeftRadius = 0;

    public DrawableBuilder rectangle() {
        shape = GradientDrawable.RECTANGLE;
        return this;
    }

    public DrawableBuilder oval() {
        shape = GradientDrawable.OVAL;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder hairlineBordered() {
        strokeWidth = 1;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder topLeftRadius(int radius) {
        topLeftRadius = radius;
        return this;
    }

    public DrawableBuilder topRightRadius(int radius) {
        topRightRadius = radius;
        return this;
    }

    public DrawableBuilder bottomLeftRadius(int radius) {
        bottomLeftRadius = radius;
        return this;
    }

    public DrawableBuilder bottomRightRadius(int radius) {
        bottomRightRadius = radius;
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        // Each corner is given as an x, y pair: top-left, top-right, bottom-right, bottom-left.
        drawable.setCornerRadii(new float[] {
                topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        return drawable;
    }
}
