/*
 * Creates rectangle GradientDrawables in code: a solid fill, a gradient across the given colours
 * in the given direction, or a solid fill with an outline. Each call returns a new drawable, so
 * changing one does not affect the others.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成圆角矩形背景
 */
public class ShapeUtils {

    public static GradientDrawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is in pixels and applies to all four corners.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawable(float radius, int[] colors,
                                                                   GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawableWithBorder(float radius, int strokeColor,
                                                                             int solidColor, int strokeWidth) {
        // The bordered variant reuses the solid one and adds a stroke of strokeWidth pixels; its
        // parameters put the stroke colour before the fill colour.
        GradientDrawable drawable = createRectangleGradientDrawable(radius, solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
