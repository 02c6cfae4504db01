/*
 * Reads a whole asset into a string. It copies the asset into memory in 4096-byte chunks and
 * decodes once at the end, so a multi-byte character split across two chunks still decodes whole.
 */
package com.drabetro.cloud.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
    /**
     * Reads the whole asset file and decodes it with the given encoding.
     */
    public static String readAssetFile(Context context, String fileName, String encoding) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An encoding name the platform does not know makes toString throw
            // UnsupportedEncodingException.
            return out.toString(encoding);
        } finally {
            // The finally block closes the asset stream even when reading or decoding throws.
            in.close();
        }
    }
}
