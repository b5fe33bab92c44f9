package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Various methods to process Bitmap objects
 * 	- decodeByteArrayJustBounds - decodes the byte array to a temporary Bitmap and returns just the bounds
 * 	- decodeByteArray - decodes a byte array to a Bitmap using the provided scaleSize, an integral factor by which to divide the dimensions of the image
 * 	- decodeFileJustBounds -  decodes the image located at the specified file path to a temporary Bitmap and returns just the bounds
 * 	- decodeFile - decodes the image located at the specified file path to a Bitmap using the provided scaleSize, an integral factor by which to divide the dimensions of the image
 * 	- bytesFromBitmap - retrieves the byte array representing a bitmap
 * 	- decodeFileMutable - decodes the image and caches it to disk to facilitate large images
 * 	- decodeFileFromCamera - similar to decodeFile, but also checks for improper rotation which occurs due to EXIF properties set during photo capture
 * 	- decodeFileFromCameraMutable - operates like the mutable version of decodeFile using decodeFileFromCamera
 * 	- memoryCheck - checks the current desired memory allowance versus the actual allocation
 *
 */
public class BitmapUtils {

	private static final int MAX_IMAGE_WIDTH = 1000;
	public static boolean MEMORY_DEBUG = false;
	
	/**
	 * Output of getScaleCropData. The crop percentages are fractions of the scaled size, and the
	 * scale factors map source pixels to scaled pixels.
	 */
	public static class BitmapScaleCropData {
		public double x_crop_pct, y_crop_pct, x_scale_factor, y_scale_factor;
		public int source_width, source_height, scaled_width, scaled_height;
	}

	/**
	 * Retrieves a byte array containing the information needed to plot a bitmap
	 * @param b the bitmap in question
	 * @param format the compression format to encode the bitmap with
	 * @param quality image quality % between 0-100
	 * @return the meaningful contents of a bitmap
	 */
	public static byte[] bytesFromBitmap(Bitmap b, Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// compress returns false on failure, and callers then receive null.
		if (b.compress(format, quality, stream))
			return stream.toByteArray();

		return null;
	}

	/**
	 * Decodes the image located at the file path from a byte array representing a bitmap
	 * 	using the provided scale
	 * @param str_file the absolute path to the file representing a bitmap
	 * @param scaleSize integral factor by which to divide the dimensions of the image
	 * @return decoded image
	 */
	public static Bitmap decodeFile(String str_file, int scaleSize){	
		BitmapFactory.Options options = new BitmapFactory.Options();		 
		// BitmapFactory treats inSampleSize as a power-of-two divisor. For example, 4 decodes a
		// 4000x3000 file to 1000x750, and values of 1 or less mean full size.
		options.inSampleSize = scaleSize;
		return BitmapFactory.decodeFile(str_file, options);		
	}

	/**
	 * Decodes the image located at the file path from a byte array representing a bitmap
	 * 	using the provided scale and returns just the bounds of the given bitmap
	 * @param str_file the absolute path to the file representing a bitmap
	 * @param scaleSize integral factor by which to divide the dimensions of the image
	 * @return decoded bitmap metadata (dimensions)
	 */
	public static BitmapFactory.Options decodeFileJustBounds(String str_file, int scaleSize){	
		BitmapFactory.Options options = new BitmapFactory.Options();	
		options.inSampleSize = scaleSize;
		// Only outWidth and outHeight are filled in; no pixel memory is allocated and the decode
		// result is null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(str_file, options);
		return options;	
	}

	public static Bitmap decodeInputStream(InputStream in, String path, int scaleSize,
										   boolean useMutable, boolean r180) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scaleSize;
		options.inMutable = useMutable;
		Bitmap decoded_file = BitmapFactory.decodeStream(in, null, options);
		DLog.v("Keepsake", "Decoded file is null: " + (decoded_file == null));
		// Rotation is read from the file at path, not from the stream, so path must name the same
		// image as the stream.
		Matrix rotationMatrix = BitmapUtils.exifRotationFromPath(path);

		// The matrix is null only when the EXIF read failed. A readable file with no rotation
		// still returns an identity matrix and is copied below.
		if (rotationMatrix == null || decoded_file == null) {
			DLog.v("Keepsake", "1");
			return decoded_file;
		}
		// A failed decode has already returned above, so decoded_file is non-null here.
		Bitmap new_bitmap = Bitmap.createBitmap(decoded_file, 0, 0, decoded_file.getWidth(),
				decoded_file.getHeight(), rotationMatrix, true);
		DLog.v("Keepsake", "New bitmap is null: " + (new_bitmap == null));
		if (decoded_file != null && new_bitmap != null) {
			// createBitmap can return the source itself for an identity transform. A collection is
			// only requested when a new bitmap was made.
			if (decoded_file.equals(new_bitmap)) {
				DLog.v("Keepsake", "Bitmaps are same object");
			} else {
				System.gc();
			}
		}
		return new_bitmap;
	}
	public static Bitmap decodeByteArray(byte[] array, int scaleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scaleSize;
		return BitmapFactory.decodeByteArray(array, 0, array.length, options);
	}

	public static BitmapFactory.Options decodeByteArrayJustBounds(byte[] array, int scaleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scaleSize;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(array, 0, array.length, options);
		return options;
	}

	/**
	 * Calculates the factor by which to scale the source bitmap
	 * 	in order to perform a center crop of the source to the desired
	 * 	view bounds. If the source is larger than the view bounds than the source will be scaled
	 * 	down and cropped down to the view bounds. If the source is smaller than the
	 * 	view bounds than it will be scaled up to the view bounds and cropped down.
	 * 	Additionally cropping information is included in the in result for further
	 * 	use.
	 * @param source_width the desired width to be found in the image
	 * @param source_height the desired height to be found in the image
	 * @param view_area rectangle area outlining the bounds of the currently viewed image
	 * @return object containing the data needed further scale / crop
	 */
	public static BitmapScaleCropData getScaleCropData(int source_width,
													   int source_height, Rect view_area) {

		// The scaling calculation preserves aspect
		int view_width = view_area.right - view_area.left;
		int view_height = view_area.bottom - view_area.top;

		int scaled_image_width;
		int scaled_image_height;
		// check which side requires more scale to fill
		double image_aspect_ratio = (double) source_width / (double) source_height;
		double view_aspect_ratio = (double) view_width / (double) view_height;
		// Scales so the image covers the view on both axes. Example: a 400x200 source into a
		// 100x100 view has aspect 2.0 > 1.0, so height becomes 100 and width 200.
		if (image_aspect_ratio > view_aspect_ratio) {
			// the width/height ratio is greater than the view,
			// so we can do less pixel scaling by scaling height
			scaled_image_height = view_height;
			scaled_image_width = (int) (image_aspect_ratio * (double) scaled_image_height);
		} else {
			// we can do less pixel scaling by scaling width
			scaled_image_width = view_width;
			scaled_image_height = (int) ((double) scaled_image_width / image_aspect_ratio);
		}

		// Calculate cropped rectangle bounds on this scaled image
		int scaled_image_crop_x = (int) ((scaled_image_width - view_width) / 2.0);
		int scaled_image_crop_y = (int) ((scaled_image_height - view_height) / 2.0);
		double x_crop_pct = (double) scaled_image_crop_x / (double) scaled_image_width;
		double y_crop_pct = (double) scaled_image_crop_y / (double) scaled_image_height;

		// scaling factor
		double x_scale_factor = (double) scaled_image_width / (double) source_width;
		double y_scale_factor = (double) scaled_image_height / (double) source_height;

		BitmapScaleCropData result = new BitmapScaleCropData();

		// (% from left, % from top) used to move between crops
		// (px from left, px from top) used with width/height to re-crop the image
		result.x_crop_pct = x_crop_pct;
		result.y_crop_pct = y_crop_pct;

		result.source_width = source_width;
		result.source_height = source_height;

		result.scaled_width = scaled_image_width;
		result.scaled_height = scaled_image_height;

		// scaling factors
		result.x_scale_factor = x_scale_factor;
		result.y_scale_factor = y_scale_factor;

		return result;

	}

	/**
	 * Scales and crops the source bitmap to the view area provided
	 * 	to fix the image to the given area. If the source bitmap is smaller
	 * 	than the given view area than the image will first be scaled up.
	 * 	If the source bitmap is larger than the given view area than the image
	 * 	will first be scaled down and subsequently cropped. The resulting image
	 * 	is guaranteed to fill the entire view bounds as well as resulting in an
	 * 	image with the smallest dimensions of either the source or the bounds of the view
	 * 	to minimize memory hit.
	 * @param source the source bitmap subject to processing
	 * @param view the rectangle denoting the maximum desired size of the output bitmap
	 * @return while it does not fill the view bounds, it does fully cover the view bounds
	 * 	with the smallest bounds capable of covering the given view area
	 */
	public static Bitmap getScaledCenterCropBitmap(Bitmap source, Rect view) {	
		BitmapScaleCropData data = getScaleCropData(source.getWidth(), source.getHeight(), view);

		// The crop data above is computed even for a recycled source; only scaling is skipped, and
		// null is returned.
		if (source.isRecycled()) return null;

		Bitmap scaler = Bitmap.createScaledBitmap(source, data.scaled_width, data.scaled_height, true);
		int view_width = view.right - view.left;
		int view_height = view.bottom - view.top;
		// Offset of the centered crop within the scaled image
		int display_left = (int) (data.x_crop_pct * scaler.getWidth());
		int display_top = (int) (data.y_crop_pct * scaler.getHeight());

		// Truncation in the scaled size could leave the scaled image a pixel short of view_width +
		// display_left, which makes createBitmap throw.
		Bitmap centerCrop = Bitmap.createBitmap(scaler, display_left, display_top, view_width, view_height);

		if (scaler != null && centerCrop != null) {
			if (scaler.equals(centerCrop))
				DLog.v("Bitmaps are same object");
			else
				System.gc();
		}

		return centerCrop;
	}

	/**
	 * Scales large bitmaps down to at most MAX_IMAGE_WIDTH pixels wide
	 * @param source unchecked bitmap from user
	 * @return the source if narrow enough, otherwise a scaled copy keeping the aspect ratio
	 */
	public static Bitmap compressUserPhoto(Bitmap source) {
		// The literal 1000 matches MAX_IMAGE_WIDTH. Exactly 1000 px wide still goes through
		// scaling, which leaves the size unchanged.
		if (source.getWidth() < 1000)
			return source; // should not need compression

		// Scale down the image to a sensible size
		float aspectRatio = (float) source.getHeight() / (float) source.getWidth();
		int compressWidth = Math.min(source.getWidth(), MAX_IMAGE_WIDTH);
		// Example: 3000x2000 gives aspect 0.667, so the result is 1000x666.
		int compressHeight = (int) (compressWidth * aspectRatio);
		Bitmap scaled = Bitmap.createScaledBitmap(source, compressWidth, compressHeight, false);
		return scaled;
	}
  
  /**
	 * Decodes image in a mutable state by reading from disk to avoid memory
	 * 	issues created by reading from memory. The memory utilized is only that 
	 * 	engulfed by the bitmap, not the bitmap factory
	 * @param str_file incoming absolute file path to decode
	 * @param scaleSize integral factor by which to divide the dimensions of the image
	 * @return the mutable bitmap representing the decoded image
	 */
	public static Bitmap decodeFileMutable(String str_file, int scaleSize){
		// Memory-maps a temporary file beside the image, sized to the decoded pixel data, and
		// writes the pixels into it; the image file itself is left as it is, and the temporary
		// file is deleted once the bitmap has been copied out of it.
		Bitmap decodedFile = decodeFile(str_file, scaleSize);
		File f = new File(str_file);
		f.getParentFile().mkdirs();
		RandomAccessFile file;
		try {
			f = File.createTempFile("mutable", ".tmp", f.getParentFile());
			file = new RandomAccessFile(f, "rw");
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		int decodedWidth = decodedFile.getWidth();
		int decodedHeight = decodedFile.getHeight();

		 try {
             FileChannel channel = file.getChannel();
             // 4 bytes per pixel assumes ARGB_8888. The int product overflows above about 536
             // million pixels.
             MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, decodedWidth * decodedHeight * 4);
             decodedFile.copyPixelsToBuffer(map);
             // bitmap isn't used anymore inside this function
             decodedFile.recycle();
             Bitmap b = Bitmap.createBitmap(decodedWidth, decodedHeight, Bitmap.Config.ARGB_8888);
             ((Buffer) map).position(0);
             b.copyPixelsFromBuffer(map);
             channel.close();
             file.close();
             f.delete();
             return b;
		 } catch (IOException e) {
			 e.printStackTrace();
			 return null;
		 }
	}
  
	/**
	 * Writes the image data to disk as a bitmap
	 * @param str_file the absolute path representing the location of the bitmap
	 * @param decodedBuffer the byte array representing the writable data
	 * @return true if successful
	 */
	public static boolean writeBitmapToFile(String str_file, byte[] decodedBuffer) {
		File f = new File(str_file);
		try {
			OutputStream out = new FileOutputStream(f);
			out.write(decodedBuffer);
			out.close();
		} catch (FileNotFoundException e) {
			DLog.v("***File Not Found Exception writing bitmap to file");
			return false;
		} catch (IOException e) {
			DLog.v("***IO Exception writing bitmap to file");
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The bounds decode only logs the dimensions; the pixels are decoded again in full just after.
	 */
	public static Bitmap decodeFileFromCamera(String str_file, int scaleSize) {
		BitmapFactory.Options opts = BitmapUtils.decodeFileJustBounds(str_file, scaleSize);
		DLog.v("Keepsake", "RAw File from camera OPTS dims: width: " + opts.outWidth +
				" hieght: " + opts.outHeight);
		DLog.v("Kepsake", "Decode file from path before checking rotation: " + str_file);
		Bitmap decoded_file = decodeFile(str_file, scaleSize);
		DLog.v("Keepsake", "Decoded file is null: " + (decoded_file == null));
		Matrix rotationMatrix = BitmapUtils.exifRotationFromPath(str_file);

		if (rotationMatrix == null || decoded_file == null) {
			DLog.v("Keepsake", "1");
			return decoded_file;
		}
		Bitmap new_bitmap = Bitmap.createBitmap(decoded_file, 0, 0, decoded_file.getWidth(),
				decoded_file.getHeight(), rotationMatrix, true);
		DLog.v("Keepsake", "New bitmap is null: " + (new_bitmap == null));
		if (decoded_file != null && new_bitmap != null) {
			if (decoded_file.equals(new_bitmap))
				DLog.v("Keepsake", "Bitmaps are same object");
			else
				System.gc();
		}

		return new_bitmap;

	}
	/**
	 * Round-trips through a JPEG at quality 100 at new_mutable_path, which keeps that JPEG, and
	 * decodes it from there as a mutable bitmap. Returns null if decoding or writing fails.
	 */
	public static Bitmap decodeFileFromCameraMutable(String str_file, String new_mutable_path, int scaleSize) {
		Bitmap decoded_rotated_bitmap = decodeFileFromCamera(str_file, scaleSize);
		DLog.v("Rotated Bitmap from camera is null: " + (decoded_rotated_bitmap == null));
		if (decoded_rotated_bitmap == null) return null;

		// Write the rotated bitmap to disk, then decode it from disk as a mutable bitmap
		DLog.v("Writing rotated bitmap to path: " + new_mutable_path);
		if (!BitmapUtils.writeBitmapToFile(new_mutable_path,
				BitmapUtils.bytesFromBitmap(decoded_rotated_bitmap, Bitmap.CompressFormat.JPEG, 100)))
			return null;
		System.gc();
		return BitmapUtils.decodeFileMutable(new_mutable_path, 1);
	}	

	/**
	 * Converts the exif settings of the bitmap to a degree orientation to be used
	 * 	for rotation purposes
	 * @param orientation the exif settings to convert
	 * @return angle in degrees from 0
	 */
	private static int exifToDegrees(int orientation) {
		// Flipped and transposed EXIF orientations fall through to 0, so mirrored images are not
		// corrected.
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	/**
	 * Interpret the exif data within the bitmap to return the degree intended orientation
	 * 	and subsequently return the resulting rotation matrix
	 * @param imagePath is the absolute path where the image data lies
	 * @return null if the file was unavailable otherwise the matrix denoting the intended
	 * 	rotation
	 */
	public static Matrix exifRotationFromPath(String imagePath) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			int orientation =
					exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);

			rotate = exifToDegrees(orientation);
			DLog.v("FOund bitmap was rotated " + rotate + " degrees");
		}
		catch (IOException e) {
			return null;
		}
		Matrix matrix = new Matrix();
		if (rotate != 0) {
			// Setting pre rotate
			matrix.preRotate(rotate);
		}
		return matrix;
	}

	/**
	 * Finely reviews the memory allocation available in the app, can be further fed
	 * 	to bitmap and context setups to help discover a source of memory hit.
	 * @param b the bitmap in question
	 * @param c context as necessary
	 */
	public static void memoryCheck(Bitmap b, Context c) {
		//if memory debug is not turned on
		if (!MEMORY_DEBUG) {return;}

		//if are running a memory check then set default 0 values
		long b_byte_count 	= 0l;
		long b_calc_count 	= 0l;

		// Byte data
		if (b != null) {
			// Compresses the bitmap again just to measure it, which is costly, so this is only
			// done when MEMORY_DEBUG is on.
			byte[] b_bytes = bytesFromBitmap(b, Bitmap.CompressFormat.JPEG, 100);
			if (b_bytes != null) {b_byte_count = b_bytes.length / 1024;}
			
			//Calculations and dimensions
			int x = b.getWidth();
			int y = b.getHeight();
			
			// Estimates raw memory at 4 bytes per pixel in KB; for example, 1000x750 gives 2929.
			// The int product can overflow for very large bitmaps.
			b_calc_count = (x * y) * 4 / 1024;
			
			DLog.v("MEMORY", "Bitmap dims: [ " + x + " x " + y + " ]");
		}
				
		if (b != null) {DLog.v("MEMORY", "Bitmap byte count in KB: " + b_byte_count + " calculated memory hit: " + b_calc_count);}
		
		long f 	= Runtime.getRuntime().freeMemory() / 1024;
		long t 	= Runtime.getRuntime().totalMemory() / 1024;
		long m 	= Runtime.getRuntime().maxMemory() / 1024;
		
		DLog.v("MEMORY", "[ Free | Used | Total | Max] ==> [ " + f + " | " + (t - f) + " | " + t + " | " + m + " ]");
	}
	/**
	 * Finely reviews the memory allocation available in the app, overload of the
	 * 	main memory check with bitmap replaced
	 * @param b the bitmap in question
	 */
	public static void memoryCheck(Bitmap b) 	{memoryCheck(b, null);};
	
	/**
	 * Finely reviews the memory allocation available in the app, overload of the
	 * 	main memory check with context replaced
	 * @param c context as necessary
	 */
	public static void memoryCheck(Context c) 	{memoryCheck(null, c);};
	
	/**
	 * Finely reviews the memory allocation available in the app, overload of the
	 * 	main memory check with byte array and context replaced
	 */
	public static void memoryCheck() 			{memoryCheck(null, null);};

}
