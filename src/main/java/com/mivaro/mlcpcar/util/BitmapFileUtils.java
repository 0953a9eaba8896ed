/*
 * Saves a Bitmap as a PNG file under a given directory and returns the path it built. The save
 * runs only when external storage is mounted. An empty string is returned when storage is
 * unavailable, when the bitmap is null, when compression fails, or when writing throws.
 */
package com.mivaro.mlcpcar.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/***
 * 
 * @ClassName BitmapFileUtils
 * @Description 处理图片utils
 */
public final class BitmapFileUtils {

    /**
     * 
     * @Title saveBitmap
     * @Description 保存图片
     * @param bitmap
     *            图片bitmap
     * @param path
     *            路径
     * @param picName
     *            图片名称
     * @return 保存成功返回图片路径，否则返回空
     */
    public static String saveBitmap(Bitmap bitmap, String path, String picName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // ".PNG" is always appended, so picName should not carry an extension.
            File file = new File(path, picName + ".PNG");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 is ignored by compress.
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    out.flush();
                    // The path is built by plain concatenation, so path must end with a separator:
                    // "/sdcard/pics/" and "a" give "/sdcard/pics/a.PNG".
                    return path + picName + ".PNG";
                }
            } catch (FileNotFoundException e) {
                // A partly written file is deleted when opening or writing fails.
                file.delete();
                e.printStackTrace();
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return "";
        }
        return "";
    }
}
