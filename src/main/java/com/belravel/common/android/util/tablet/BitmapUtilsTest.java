/*
 * Decodes bitmaps from files, streams or byte arrays with a sample size and optional mutability,
 * and can read only their bounds. It scales and center-crops a bitmap to fill a view rectangle and
 * rotates camera images to match their EXIF orientation. It also compresses bitmaps to bytes,
 * writes bytes to a file, and logs heap figures when MEMORY_DEBUG is on. The full decoders return
 * null below Honeycomb. getScaledCenterCropBitmap takes its sizes and offsets from
 * getScaleCropData, and decodeFileFromCamera chains decodeFile, exifRotationFromPath and
 * exifToDegrees.
 */
package com.belravel.common.android.util.tablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;

import com.belravel.common.android.util.DLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtilsTest
{

	private static final int MAX_IMAGE_WIDTH = 1000;

	/**
	 * When false, every memoryCheck overload returns without computing or logging anything.
	 */
	public static boolean MEMORY_DEBUG = false;


	public static byte[] bytesFromBitmap(Bitmap bmp, Bitmap.CompressFormat format, int quality)
	{

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] ret = null;
		// compress reports failure by returning false, and the result is then null; quality runs
		// from 0 to 100 and is ignored for lossless formats such as PNG.
		if (bmp.compress(format, quality, baos))
		{
			ret = baos.toByteArray();
		}

		return ret;
	}



	//
	// Loading the bitmap from an image file, stream or byte array
	//

	// File, file path

	public static Bitmap decodeFile(String file_path, int sample_size)
	{
		return decodeFile(file_path, sample_size, false);
	}

	public static Bitmap decodeFile(String file_path, int sample_size, boolean mutable)
	{
		// Below API 11 no decoding happens at all, so callers must handle a null result here as
		// well as a failed decode.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			return null;
		}


		Bitmap ret = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size above 1 makes BitmapFactory subsample, e.g. 4 gives a quarter of the width
		// and height; values below 1 act as 1.
		options.inSampleSize = sample_size;
		options.inMutable = mutable;
		DLog.v("Keepsake","Decoding bitmap file");
		ret = BitmapFactory.decodeFile(file_path, options);
		return ret;
	}



	public static BitmapFactory.Options decodeFileJustBounds(String file_path, int sample_size)
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = sample_size;
		// No pixels are allocated and the decode call returns null; callers read the image size
		// from the returned options' out fields.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file_path, o);

		return o;
	}

	// InputStream

	public static Bitmap decodeInputStream(InputStream is, int sample_size)
	{
		return decodeInputStream(is, sample_size, false);
	}

	public static Bitmap decodeInputStream(InputStream is, int sample_size, boolean mutable)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			return null;
		}

		Bitmap ret;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample_size;
		options.inMutable = mutable;
		ret = BitmapFactory.decodeStream(is, null, options);

		return ret;
	}


	// Byte array

	public static Bitmap decodeByteArray(byte[] byte_array, int sample_size)
	{
		return decodeByteArray(byte_array, sample_size, false);
	}

	public static Bitmap decodeByteArray(byte[] byte_array, int sample_size, boolean mutable)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			return null;
		}

		Bitmap ret;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample_size;
		options.inMutable = mutable;
		// The array must not be null, because its length is read before decoding.
		ret = BitmapFactory.decodeByteArray(byte_array, 0, byte_array.length, options);

		return ret;
	}


	public static BitmapFactory.Options decodeByteArrayJustBounds(byte[] byte_array, int sample_size)
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = sample_size;
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(byte_array, 0, byte_array.length, o);

		return o;
	}





	//
	// Manipulating the bitmap
	//

	public static Bitmap getScaledCenterCropBitmap(final Bitmap current_bitmap, Rect view_rect)
	{
		// Scales the image so it covers the whole view, then cuts a view-sized window out of the
		// middle.
		BitmapScaleCropData data = getScaleCropData(current_bitmap.getWidth(), current_bitmap.getHeight(), view_rect);
		Bitmap scaled = Bitmap.createScaledBitmap(current_bitmap, data.scaled_width, data.scaled_height, true);
		// Each crop percentage times the scaled size gives the pixel offset of the window, e.g.
		// 0.25 × 800 gives 200, so the window spans 200 to 600.
		Bitmap ret = Bitmap.createBitmap(scaled, (int)((scaled.getWidth() * data.x_crop_pct)),
				(int)((scaled.getHeight() * data.y_crop_pct)), (view_rect.right - view_rect.left), (view_rect.bottom - view_rect.top));

		if ((scaled != null) && (ret != null))
		{
			// createBitmap can return its source unchanged; a collection is requested only when a
			// separate scaled bitmap was made.
			if (scaled.equals(ret))
			{
				DLog.v("Bitmaps are same object");
			}
			else
			{
				System.gc();
			}

		}

		return ret;
	}

	public static class BitmapScaleCropData
	{
		public double x_crop_pct;
		public double y_crop_pct;
		public int source_width;
		public int source_height;
		public int scaled_width;
		public int scaled_height;
		public double x_scale_factor;
		public double y_scale_factor;
	}


	public static BitmapScaleCropData getScaleCropData(int source_width, int source_height, Rect view_rect)
	{

		int scaled_width, scaled_height;

		int wid = view_rect.right - view_rect.left;
		int hgt = view_rect.bottom - view_rect.top;

		// Both dimensions must be positive, because a zero height makes these ratios infinite or
		// NaN.
		double img_ratio = ((double)source_width) / ((double)source_height);
		double view_ratio = ((double)wid) / ((double)hgt);

		// Example: a 2000×1000 source (ratio 2.0) in a 400×400 view (ratio 1.0) takes this branch,
		// giving 800×400 with x_crop_pct 200/800 = 0.25, y_crop_pct 0 and both scale factors 0.4.
		if (img_ratio > view_ratio)
		{
			// Extra width to cut off, so make image height view height
			scaled_height = hgt;
			scaled_width = (int) (scaled_height * img_ratio);
		}
		else
		{
			// Extra height to cut off, so make image width view width
			scaled_width = wid;
			scaled_height = (int) (scaled_width / img_ratio);
		}

		// Half the overflow is truncated to a whole pixel before the division, so multiplying back
		// by the scaled size returns that integer offset.
		double x_crop_pct = ((int) ((scaled_width - wid) / 2.0)) / ((double) scaled_width);
		double y_crop_pct = ((int) ((scaled_height - hgt) / 2.0)) / ((double) scaled_height);

		double x_scale_factor = ((double)scaled_width) / ((double)source_width);
		double y_scale_factor = ((double)scaled_height) / ((double)source_height);

		// The view window can be cut out of the larger scaled bitmap using these values.

		BitmapScaleCropData ret = new BitmapScaleCropData();
		ret.x_crop_pct = x_crop_pct;
		ret.y_crop_pct = y_crop_pct;
		ret.source_width = source_width;
		ret.source_height = source_height;
		ret.scaled_width = scaled_width;
		ret.scaled_height = scaled_height;
		ret.x_scale_factor = x_scale_factor;
		ret.y_scale_factor = y_scale_factor;
		return ret;
	}



	//
	// Writing bitmap to a file
	//
	public static boolean writeBitmapToFile(String path, byte[] bmp_bytes)
	{
		File f = new File(path);
		try
		{
			OutputStream os = new FileOutputStream (f);
			os.write(bmp_bytes);
			os.close();
			return true;
		}
		catch (FileNotFoundException e)
		{
			DLog.v("***File Not Found Exception writing bitmap to file");
			return false;
		}
		catch (IOException e)
		{
			DLog.v("***IO Exception writing bitmap to file");
			e.printStackTrace();
			return false;
		}


	}


    public static Bitmap decodeFileFromCamera(String pathAndFile, int sampleSize, boolean mutable)
    {
		DLog.v("Keepsake", "Decode file from path before checking rotation: " + pathAndFile);
        Bitmap bitmap;
        bitmap = decodeFile(pathAndFile, sampleSize, mutable);
		DLog.v("Keepsake", "Decoded file is null: " + (bitmap == null));
        Matrix rotation = exifRotationFromPath(pathAndFile);
        // A null matrix means the EXIF data could not be read; the decoded bitmap, which may
        // itself be null, is then returned unrotated.
        if (rotation == null || bitmap == null)
		{
			DLog.v("Keepsake", "1");
			return bitmap;
		}
        // Runs only when the decode returned a bitmap.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
		DLog.v("Keepsake", "New bitmap is null: " + (newBitmap == null));
        if ((newBitmap != null) && (bitmap != null))
        {
            if (bitmap.equals(newBitmap))
            {
                DLog.v("Keepsake", "Bitmaps are same object");
            }
            else
            {
                System.gc();
            }
        }
        return newBitmap;
    }

    public static Matrix exifRotationFromPath(String pathAndFileName)
    {
        int rotation;
        try {
            // A missing orientation tag defaults to normal, which maps to 0 degrees and an
            // identity matrix, so only an IOException yields null.
            rotation = exifToDegrees(new ExifInterface(pathAndFileName).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            DLog.v("FOund bitmap was rotated " + rotation + " degrees");
            Matrix rotationMatrix = new Matrix();
            if (rotation != 0)
                rotationMatrix.preRotate(rotation);
            return rotationMatrix;
        } catch (IOException e) {
            return null;
        }
    }

	/**
	 * Only the three plain rotations map to degrees; flipped, transposed and unknown orientations
	 * all give 0.
	 */
	private static int exifToDegrees(int exifOrientation)
	{
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
		{
			return 90;
		}
		else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
		{
			return 180;
		}
		else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
		{
			return 270;
		}
		else
		{
			return 0;
		}
	}



	//
	// Memory
	//


	public static void memoryCheck(Bitmap bitmap, Context context)
	{
		if (!MEMORY_DEBUG)
		{
			return;
		}

		long bitmap_bytes = 0;
		long used_bitmap_memory = 0;

		if (bitmap != null)
		{
			byte[] bmp_bytes = bytesFromBitmap(bitmap, Bitmap.CompressFormat.JPEG, 50);
			if (bmp_bytes != null)
			{
				// This is the JPEG size at quality 50 in whole KB, not the in-memory size.
				bitmap_bytes = bmp_bytes.length / 1024;
			}

			int or_width = bitmap.getWidth();
			int or_height = bitmap.getHeight();
			// Assumes 4 bytes per pixel, e.g. 1000×750 gives 3,000,000 bytes, which is 2929 KB
			// after integer division.
			long expected_bitmap_bytes = (or_width * or_height * 4) / 1024;

			used_bitmap_memory = expected_bitmap_bytes;

			DLog.v("MEMORY", "Bitmap dims: [ " + or_width + " x " + or_height + " ]");
		}




		if (bitmap != null)
		{
			DLog.v("MEMORY", "Bitmap byte count in KB: " + bitmap_bytes + " calculated memory hit: " + used_bitmap_memory);
		}

		// All four figures are Java heap values in KB; used is allocated minus free.
		long free = Runtime.getRuntime().freeMemory() / 1024;
		long total = Runtime.getRuntime().totalMemory() / 1024;
		long used = total - free;
		long max = Runtime.getRuntime().maxMemory() / 1024;

		DLog.v("MEMORY", "[ Free | Used | Total | Max] ==> [ " + free + " | " + used + " | " + total + " | " + max + " ]");


	}


	/**
	 * These overloads pass null for the bitmap or context they omit.
	 */
	public static void memoryCheck()
	{
		memoryCheck((Bitmap)null, null);
	}

	public static void memoryCheck(Context context)
	{
		memoryCheck((Bitmap)null, context);
	}

	public static void memoryCheck(Bitmap bitmap)
	{
		memoryCheck(bitmap, null);
	}


}
