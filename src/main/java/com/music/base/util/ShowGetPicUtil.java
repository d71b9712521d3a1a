/*
 * Supports picking a profile photo. A static field keeps the temporary photo file between the
 * steps. rotaingPic rewrites a camera picture upright according to its EXIF orientation.
 * startPhotoZoom hands a picture to the system crop screen to get a 300 by 300 square. The result
 * comes back to the calling activity's onActivityResult under request code 172.
 */
package com.music.base.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.huawei.ambp.ability.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 获取头像图片：保存拍照/选图用的临时文件，按EXIF方向旋转拍照图片，启动系统裁剪
 */
public class ShowGetPicUtil {

    private static final String TAG = "ShowGetPicUtil";

    // 裁剪头像的请求码
    private static final int CROP_REQUEST_CODE = 172;

    // 裁剪后的头像边长
    private static final int CROP_OUTPUT_SIZE = 300;

    // 拍照或选图用的临时文件
    private static File sPhotoFile;

    public static void setPhotoFile(File photoFile) {
        sPhotoFile = photoFile;
    }

    public static File getPhotoFile() {
        return sPhotoFile;
    }

    /**
     * 按照片EXIF中的方向把图片旋转为正向，并写回原文件。方向为正或读取失败时不处理。
     *
     * @param picFile 图片文件
     */
    public static void rotaingPic(File picFile) {
        // A missing file is only logged. The method returns nothing, so callers cannot tell that
        // it skipped the file.
        if (picFile == null || !picFile.exists()) {
            Logger.w(TAG, "rotaingPic, file not exists: " + picFile);
            return;
        }

        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(picFile.getAbsolutePath());
            // A picture without the tag reads as normal, so degree stays 0 and the method returns
            // early.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Mirrored and transposed orientations also land here, and those files are left
                // untouched.
                default:
                    break;
            }
        } catch (IOException e) {
            Logger.e(TAG, "rotaingPic, read exif failed", e);
            return;
        }

        Logger.d(TAG, "rotaingPic, degree = " + degree);
        if (degree == 0) {
            return;
        }

        // Decodes the full image at its own size, so the source and the rotated copy are both held
        // in memory until the finally block.
        Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath());
        if (bitmap == null) {
            Logger.w(TAG, "rotaingPic, decode failed");
            return;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Example: a 4000 x 3000 picture rotated by 90 comes out as 3000 x 4000. The last argument
        // turns on filtering.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        FileOutputStream stream = null;
        try {
            // Overwrites the original file, so the same path afterwards holds the upright picture.
            stream = new FileOutputStream(picFile);
            // Bitmap.compress writes no EXIF data, so the rewritten file carries no orientation
            // tag and a second call finds degree 0. The output is always JPEG at quality 100,
            // whatever the source format was.
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (IOException e) {
            Logger.e(TAG, "rotaingPic, write failed", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.toString());
                }
            }
            // createBitmap can return its source, so rotated is recycled separately only when it
            // is a different object.
            if (rotated != bitmap) {
                rotated.recycle();
            }
            bitmap.recycle();
        }
    }

    /**
     * 启动系统裁剪，裁剪结果以Bitmap放在返回Intent的"data"中，请求码为172
     *
     * @param activity 接收结果的Activity
     * @param uri 要裁剪的图片
     */
    public static void startPhotoZoom(Activity activity, Uri uri) {
        // The crop screen comes from whichever app handles this action. If no app handles it,
        // startActivityForResult throws ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // An aspect ratio of 1:1 fixes a square frame, and outputX and outputY scale the crop to
        // 300 px on each side.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_OUTPUT_SIZE);
        intent.putExtra("outputY", CROP_OUTPUT_SIZE);
        // Asks for the cropped bitmap inside the result intent instead of a written file.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, CROP_REQUEST_CODE);
    }
}
