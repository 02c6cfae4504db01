package com.cmstopcloud.librarys.utils;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A Serializable object cached in a file of the app (its private files directory)
 */
public class AppUtil {

    /** The object cached under fileName, or null when there is none or it can't be read */
    public static Object loadDataFromLocate(Context context, String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes data (Serializable) to fileName, replacing what was there; false when it fails */
    public static boolean saveDataToLocate(Context context, String fileName, Object data) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
