/*
 * Draws a drawable resource onto an ARGB_8888 bitmap of the drawable's own intrinsic size, then
 * writes it as a PNG into the app's files directory, so callers get a plain file path instead of a
 * resource id. A later call for the same resource overwrites the earlier file.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享用的工具
 */
public class ShareSDKUtils {

    /**
     * 把图片资源存成应用目录下的 PNG 文件，返回其路径；存不下时为 null
     */
    public static String copyImage2Data(int drawableRes, Context context) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // The file is named after the resource entry plus ".png", for example entry share_logo
        // becomes share_logo.png.
        File file = new File(context.getFilesDir(),
                context.getResources().getResourceEntryName(drawableRes) + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
