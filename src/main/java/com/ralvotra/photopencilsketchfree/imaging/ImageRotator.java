/*
 * Reads an image file's EXIF orientation tag and returns the bitmap transformed to display
 * upright. correctOrientation builds a Matrix for the tag, draws a new bitmap through it and
 * recycles the input. On normal or unrecognised orientation, a failed read or an out-of-memory
 * error, the input comes back unchanged. readExifOrientation reaches ExifInterface through
 * reflection and reports normal orientation whenever reflection fails.
 */
package com.ralvotra.photopencilsketchfree.imaging;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImageRotator {

    /**
     * When the returned bitmap differs from the argument, the argument has been recycled and must
     * not be drawn or reused.
     */
    public static Bitmap correctOrientation(String imagePath, Bitmap bitmap) {
        try {
            int exifOrientation = readExifOrientation(imagePath);
            if(exifOrientation == ExifInterface.ORIENTATION_NORMAL) return bitmap;

            Matrix matrix = new Matrix();
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // Rotating by -90 degrees gives the same result as 270 degrees clockwise.
                    matrix.setRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                // A 180-degree turn maps (x,y) to (-x,-y), and the mirror then gives (x,-y): a
                // pure vertical flip.
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // Rotating 90 maps (x,y) to (-y,x), and the mirror gives (y,x), a reflection
                    // across the main diagonal.
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    // Rotating -90 maps (x,y) to (y,-x), and the mirror gives (-y,-x), a
                    // reflection across the anti-diagonal.
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                default:
                    return bitmap;
            }
            try {
                // With filtering on, the resampled pixels are smoothed; for the 90 and 270 cases
                // the new bitmap's width and height are swapped.
                Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The source is recycled only after the copy succeeds, so on OutOfMemoryError the
                // caller still holds a usable bitmap.
                bitmap.recycle();
                return oriented;
            }
            catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * The constructor's IOException arrives wrapped in InvocationTargetException, which is caught.
     * Every failure path therefore yields ORIENTATION_NORMAL rather than propagating.
     */
    private static int readExifOrientation(String filePath) throws IOException {
        int exifOrientation = ExifInterface.ORIENTATION_NORMAL;

        try {
            // Below this SDK level the reflective lookup is skipped and normal orientation is
            // reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {

                Class<?> exifClass = Class.forName("android.media.ExifInterface");
                Constructor<?> exifConstructor = exifClass.getConstructor(new Class[] { String.class });
                Object exifInstance = exifConstructor.newInstance(filePath);
                Method getAttributeInt = exifClass.getMethod("getAttributeInt", new Class[] { String.class, int.class });
                Field tagOrientationField = exifClass.getField("TAG_ORIENTATION");
                String tagOrientation = (String) tagOrientationField.get(null);
                // The default argument makes a file without an orientation tag read as normal as
                // well.
                exifOrientation = (Integer) getAttributeInt.invoke(exifInstance, tagOrientation, ExifInterface.ORIENTATION_NORMAL);

            }
            else return ExifInterface.ORIENTATION_NORMAL;
        }
        catch(ClassNotFoundException ex) {
            ex.printStackTrace();
            return ExifInterface.ORIENTATION_NORMAL;
        }
        catch (SecurityException ex) {
            ex.printStackTrace();
            return ExifInterface.ORIENTATION_NORMAL;
        }
        catch (NoSuchMethodException ex) {
            ex.printStackTrace();
            return ExifInterface.ORIENTATION_NORMAL;
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return ExifInterface.ORIENTATION_NORMAL;
        }
        catch (InstantiationException ex) {
            ex.printStackTrace();
            return ExifInterface.ORIENTATION_NORMAL;
        }
        catch (IllegalAccessException ex) {
            ex.printStackTrace();
            return ExifInterface.ORIENTATION_NORMAL;
        }
        catch (InvocationTargetException ex) {
            ex.printStackTrace();
            return ExifInterface.ORIENTATION_NORMAL;
        }
        catch (NoSuchFieldException ex) {
            // Field lookup fails before exifOrientation is assigned, so falling through still
            // returns the normal value.
            ex.printStackTrace();
        }

        return exifOrientation;
    }


}
