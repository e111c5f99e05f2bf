/*
 * Prepares photos for display and upload. decodeSampledBitmap reads an image's bounds first, then
 * decodes it subsampled so its longest side is near the screen size. compressImage builds on that:
 * it applies the EXIF rotation, re-encodes to JPEG at falling quality until the output fits a size
 * cap, and writes the bytes to disk. Screen dimensions come from the shared DisplayUtils fields,
 * with a 720x1280 fallback when they are not positive. writeBytesToFile and createTempImagePath
 * supply the output file, and decodeRawResource is a separate low-memory loader for raw resources.
 */
package com.ixdarix.whenchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import com.ixdarix.whenchat.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理工具
 */
public class ImageUtils {

	/**
	 * 根据屏幕分辨率动态加载大小合适的图片
	 *
	 * @param imagePath 图片路径
	 * @return 图片
	 */
	public static Bitmap loadScaledBitmap(final String imagePath) {

		return decodeSampledBitmap(imagePath, DisplayUtils.screenWidth, DisplayUtils.screenHeight);
	}

	/**
	 * 根据屏幕分辨率动态加载大小合适的图片
	 *
	 * @param imagePath    图片路径
	 * @param displayWidth 屏幕宽度
	 * @return 图片
	 */
	public static Bitmap decodeSampledBitmap(String imagePath, float displayWidth, float displayHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions without allocating pixels. The flag must be reset
		// before the second decode, or no bitmap would be returned.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;

		final int width = options.outWidth;
		final int height = options.outHeight;

		// Non-positive sizes fall back to a 720x1280 portrait screen.
		if (displayWidth <= 0 || displayHeight <= 0) {
			displayWidth = 720F;
			displayHeight = 1280F;
		}

		// Worked case: a 4000x3000 image on a 1080x1920 screen is landscape and wider than 1080,
		// so inSampleSize is 4000/1080 truncated to 3. The decoder rounds that down to a power of
		// two, 2, and decodes at 2000x1500. A square image on a square display falls through to 1.
		int inSampleSize = 1;
		//以最长边为基准进行压缩
		if (width > height && width > displayWidth) {
			inSampleSize = (int) (width / displayWidth);
		} else if (width < height && height > displayHeight) {
			inSampleSize = (int) (height / displayHeight);
		} else if (width == height && displayWidth > displayHeight) {
			inSampleSize = (int) (width / displayWidth);
		} else if (width == height && displayWidth < displayHeight) {
			inSampleSize = (int) (width / displayHeight);
		} else {
			inSampleSize = 1;
		}

		// Images smaller than the display give a quotient of 0, which is raised to 1 (full size).
		options.inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;

		AppLogger.info("原图宽高度：" + width + "x" + height + "  inSampleSize：" + options.inSampleSize);
		return BitmapFactory.decodeFile(imagePath, options);
	}

	/**
	 * 压缩图片
	 *
	 * @param srcFile           图片路径
	 * @param requestImagePath  目标图片地址
	 * @return String 返回图片路径（如果压缩成功则会返回新的压缩后图片路径）
	 */
	public static String compressImage(String srcFile, String requestImagePath) {

		return compressImage(srcFile, requestImagePath, DisplayUtils.screenWidth, DisplayUtils.screenHeight);
	}

	/**
	 * 压缩图片
	 *
	 * @param srcFile           图片路径
	 * @param requestImagePath  目标图片地址
     * @param displayWidth 屏幕宽度
     * @param displayHeight 屏幕高度
	 * @return String 返回图片路径（如果压缩成功则会返回新的压缩后图片路径）
	 */
	public static String compressImage(String srcFile, String requestImagePath, float displayWidth, float displayHeight) {

		String path = srcFile;
		if(!StringUtils.isBlank(srcFile)) {
			// Rotation is read from the source file before decoding, because the decoded bitmap
			// carries no EXIF data.
			int orientation = readExifRotation(srcFile);

			Bitmap bm = decodeSampledBitmap(srcFile, displayWidth, displayHeight);
			if(bm!= null) {
				if (orientation > 0) {
					bm = rotateBitmap(bm, orientation);
				}

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // The cap is in kilobytes and depends on the global screen width, not on the
                // displayWidth argument.
                int maxLength = 400;
                if(DisplayUtils.screenWidth >= 1440){
                    maxLength = 600;
                }

				int quality = 100;
				// Quality steps down by 10 from 100 until the JPEG fits. If even quality 0 is too
				// large, it encodes at 0 and stops, so the loop ends after at most eleven
				// re-encodes. Sizes use integer kilobytes, so 400.9 KB counts as 400 and passes.
				while (baos.toByteArray().length / 1024 > maxLength) {
					baos.reset();
					quality -= 10;
					if (quality < 0) {
						bm.compress(Bitmap.CompressFormat.JPEG, 0, baos);
						break;
					}
					bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				}

				AppLogger.info("压缩options:" + quality + "后大小："+ (baos.toByteArray().length / 1024));

				// Returns srcFile unchanged if the path is blank or decoding fails. If the write
				// fails, the result is null.
				path = writeBytesToFile(requestImagePath, baos.toByteArray());
			}
		}

		return path;
	}

	/**
	 * 定制图片本地临时路径
	 *
	 * @return 以当前时间戳命名的临时 jpg 图片路径
	 */
	public static String createTempImagePath() {
		// Creates the tmpimage folder under AppConfig.sdcardPath on demand. The millisecond
		// timestamp names the file, so two calls in the same millisecond share a path.
		String bitmapPath = AppConfig.sdcardPath + File.separator + "whenchat/clip/tmpimage";
		File path = new File(bitmapPath);
		if (!path.exists()) {
			path.mkdirs();
		}
		return bitmapPath + File.separator + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * 将字节数组写入文件
	 *
	 * @param path   待写入的文件路径，留空为底层自动分配
	 * @param buffer 字节数组
	 * @return 返回文件路径
	 */
	public static String writeBytesToFile(String path, byte[] buffer) {
		if (buffer == null || buffer.length == 0)
			return null;

		FileOutputStream fos = null;
		File file = null;

		try {
			// A given path has its parent folders and file created first. A path with no parent
			// folder makes getParentFile null, and the resulting exception returns null.
			if (StringUtils.isNotBlank(path)) {
				file = new File(path);
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
			} else {
				// A blank path gets a timestamped temp file, and that generated path is what the
				// method returns.
				path = createTempImagePath();
				file = new File(path);
			}

			fos = new FileOutputStream(file);
			fos.write(buffer);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Flush and close errors are only printed, so the path is still returned after a
			// successful write.
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return path;
	}

	public static int readExifRotation(String filePath) {

		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			// Only the three pure rotations map to degrees. Normal, flipped, transposed or missing
			// tags, and unreadable files, all give 0.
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
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static Bitmap rotateBitmap(Bitmap bm, final int orientationDegree) {

		if (bm != null) {
			Matrix m = new Matrix();
			m.postRotate(orientationDegree);
			// Rotation about the origin with filtering produces a new bitmap sized to the rotated
			// bounds; the input bitmap is not recycled here.
			return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		}
		return bm;
	}

	/**
	 * 从资源中解析Bitmap
	 */
	public static Bitmap decodeRawResource(Context context, int rawResource) {
		Bitmap img = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel with no alpha. The purgeable flags are set only up
			// to API 19.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			if (Build.VERSION.SDK_INT <= 19) {
				opt.inPurgeable = true;
				opt.inInputShareable = true;
			}
			img = BitmapFactory.decodeStream(context.getResources().openRawResource(
					rawResource), null, opt);
		} catch (Exception ex) {
		}
		return img;
	}
	
}
