/*
 * Captures the screen continuously for a B4A app through Android's MediaProjection. Initialize
 * looks up the projection service. GetPermission asks the user for capture rights, keeps the
 * resulting MediaProjection and raises a "_permissionresult" event. StartShooting then mirrors the
 * default display into an ImageReader. Each frame it delivers is cropped to the display size and
 * either kept in BitmapRetrieved or written to a numbered file, and each frame raises a "_result"
 * event. Written files form a rolling window of at most maxImages shots, and StopShooting ends the
 * projection and resets the counter.
 */
package com.ralvevo.screenrecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.regex.Pattern;

@BA.ShortName("ScreenShotterContinuous")
public class B4AScreenShotterContinuous {
	public static final String TAG = "B4A";
	public static final int JPEG = 1, PNG = 2, WEBP = 3, BITMAP = 4;
	private int displayWidth, displayHeight;
	private MediaProjection mediaProjection;
	private MediaProjectionManager projectionManager;
	ImageReader imageReader;
	private VirtualDisplay virtualDisplay;
	private Handler handler;
	private int imagesProduced = 0;
	private IOnActivityResult ion;
	private Context context;
	private String eventName;
	public Bitmap BitmapRetrieved = null;
	private BA ba;
	private int imageFormat, imageQuality, maxImages = 0;
	String dirPath, fileName;
	private HashMap<Integer, File> map;
	@SuppressWarnings("unused")
	private Intent dataReceived;
	@SuppressWarnings("unused")
	private int resultCodeReceived;
	private boolean useBitmap = false;

	public void Initialize(final BA ba, String eventName) {
		this.ba = ba;
		// Every event name raised later is this lower-cased prefix plus a suffix, such as
		// "_result".
		this.eventName = eventName.toLowerCase(BA.cul);
		context = ba.context;
		projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

	}

	public boolean IsInitialized() {
		// Only Initialize sets eventName, so this turns true once Initialize has run.
		return (this.eventName != null);
	}

	public void GetPermission(final BA ba) {
		if (eventName == null)
			throw new RuntimeException("ContinuousScreenShots is not initialized.");
		Intent permissionIntent = projectionManager.createScreenCaptureIntent();
		ion = new IOnActivityResult() {
			@Override
			public void ResultArrived(int resultCode, Intent data) {

				resultCodeReceived = resultCode;
				dataReceived = data;
				Boolean result = false;
				// The event reports true only when a projection was obtained, and StartShooting
				// needs that projection.
				mediaProjection = projectionManager.getMediaProjection(resultCode, data);
				if (mediaProjection == null)
					result = false;
				else
					result = true;
				// The field keeps the callback referenced only until its single result has
				// arrived.
				ion = null;
				ba.raiseEvent(B4AScreenShotterContinuous.this, eventName + "_permissionresult", result);
			}
		};
		ba.startActivityForResult(ion, permissionIntent);
	}

	public void StartShooting(int imageFormat, int imageQuality, String dirPath, String fileName, int maxImages) {

		Log.e(TAG, "Media Projection is starting");
		// Without a granted projection this call does nothing and raises no event.
		if (mediaProjection != null) {
			// A second start releases the reader and display of the first.
			if (imageReader != null) {
				imageReader.close();
				virtualDisplay.release();
			}
			this.imageFormat = imageFormat;
			this.imageQuality = imageQuality;
			this.dirPath = dirPath;
			this.fileName = fileName;
			this.maxImages = maxImages;
			imagesProduced = 0;
			map = new HashMap<Integer, File>();
			File dir = new File(dirPath);
			// Numbering restarts at 0, so the numbered files of an earlier run are removed first
			// and don't mix with the new ones; other files in the folder stay.
			if (dir.exists() && dir.isDirectory()) {
				deleteDir(dir);
				Log.e(TAG, "Directory was deleted");
			}
			useBitmap = imageFormat == BITMAP;
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int density = metrics.densityDpi;
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);

			Display display = windowManager.getDefaultDisplay();
			Point size = new Point();

			display.getSize(size);

			displayHeight = size.y;
			displayWidth = size.x;

			// The reader holds at most two images, which acquireLatestImage needs so it can drop
			// an older frame for a newer one.
			imageReader = ImageReader.newInstance(size.x, size.y, PixelFormat.RGBA_8888, 2);
			// The virtual display has the same size and density as the real one, so frames match
			// displayWidth and displayHeight.
			virtualDisplay = mediaProjection.createVirtualDisplay("screenmirror", size.x, size.y, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, imageReader.getSurface(), null, handler);
			imageReader.setOnImageAvailableListener(new ImageAvailableListener(), handler);
		}
	}

	@SuppressLint("NewApi")
	private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

		@Override
		public void onImageAvailable(ImageReader reader) {
			Boolean result = false;
			Bitmap bitmap = null;
			Image image = null;
			try {
				// Returns null when no new frame is ready; older pending frames are discarded.
				image = imageReader.acquireLatestImage();
				if (image != null) {
					Image.Plane[] planes = image.getPlanes();
					ByteBuffer buffer = planes[0].getBuffer();
					int pixelStride = planes[0].getPixelStride();
					int rowStride = planes[0].getRowStride();
					// Each row of the buffer may carry padding past the visible pixels. For
					// example, width 1080, pixelStride 4 and rowStride 4352 give rowPadding 32
					// bytes, so the buffer fills a bitmap 1088 pixels wide, which is then cropped
					// to the display width.
					int rowPadding = rowStride - pixelStride * displayWidth;
					bitmap = Bitmap.createBitmap(displayWidth + rowPadding / pixelStride, displayHeight, Bitmap.Config.ARGB_8888);
					bitmap.copyPixelsFromBuffer(buffer);
					Bitmap padded = bitmap;
					bitmap = Bitmap.createBitmap(padded, 0, 0, displayWidth, displayHeight);
					padded.recycle();

					if (useBitmap) {
						if (bitmap != null) {
							result = true;
							BitmapRetrieved = bitmap;
						} else {
							result = false;
							BitmapRetrieved = null;
						}
					} else {
						// Clearing this in file mode lets the finally block recycle the frame once
						// it is saved.
						BitmapRetrieved = null;

						// The counter only advances on a successful write, so a failed frame's
						// number is reused by the next one.
						if (createImage(bitmap, imagesProduced, imageQuality, dirPath, fileName, imageFormat, maxImages)) {
							result = true;
							imagesProduced++;
						}
					}
					// One event is raised per acquired frame, with false when saving failed.
					ba.raiseEvent(B4AScreenShotterContinuous.this, eventName + "_result", result);
					Log.e("\t", "Number of captured image(s): " + imagesProduced);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Only the bitmap handed to the app survives; every other frame bitmap is recycled
				// here.
				if (bitmap != null && bitmap != BitmapRetrieved) {
					bitmap.recycle();
				}
				if (image != null) {
					// Closing the image frees one of the reader's two slots for the next frame.
					image.close();
				}

			}
		}
	}

	@BA.Hide
	public boolean createImage(Bitmap bitmap, int imageNumber, int imageQuality, String dirPath, String fileName, int imageFormat, int maxImages) {
		/* Converting Bitmap to ByteArray */
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The PNG encoder is lossless and ignores imageQuality.
		if (imageFormat == JPEG)
			bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, stream);
		else if (imageFormat == PNG)
			bitmap.compress(Bitmap.CompressFormat.PNG, imageQuality, stream);
		else if (imageFormat == WEBP)
			bitmap.compress(Bitmap.CompressFormat.WEBP, imageQuality, stream);
		/* Creating Directory */
		File dir = new File(dirPath);
		// Creates only the last folder level, and does nothing if it already exists.
		dir.mkdir();

		/* Deleting old Image */
		if (imageNumber >= maxImages) {
			// Keeps the last maxImages shots. For example, with maxImages 3, writing shot 5
			// deletes shot 2 and leaves 3, 4 and 5. With maxImages 0, the number removed is the
			// one about to be written, so no earlier shot is deleted.
			map.remove(imageNumber - maxImages);
			deleteFiles(dirPath, fileName, imageNumber - maxImages, imageFormat);
			Log.e("\t", "File " + dirPath + "/" + fileName + (imageNumber - maxImages) + ".jpg was deleted");
		}

		/* Creation new Image */
		File file = null;
		switch (imageFormat) {
		case JPEG:
			file = new File(dirPath + "/" + fileName + imageNumber + ".jpg");
			break;
		case PNG:
			file = new File(dirPath + "/" + fileName + imageNumber + ".png");
			break;
		case WEBP:
			file = new File(dirPath + "/" + fileName + imageNumber + ".webp");
			break;
		}
		// The map tracks which file belongs to each shot number still in the window.
		map.put(imageNumber, file);
		try {
			file.createNewFile();
			// The try-with-resources block closes the stream even when the write fails, and the
			// failure makes the method return false.
			try (FileOutputStream fo = new FileOutputStream(file)) {
				fo.write(stream.toByteArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Builds the shot's name with the same directory, prefix, number and extension scheme as
	 * createImage, so it finds the file written earlier.
	 */
	private void deleteFiles(String path, String fileName, int imageNumber, int imageFormat) {
		File file = null;
		switch (imageFormat) {
		case JPEG:
			file = new File(path + "/" + fileName + imageNumber + ".jpg");
			break;
		case PNG:
			file = new File(path + "/" + fileName + imageNumber + ".png");
			break;
		case WEBP:
			file = new File(path + "/" + fileName + imageNumber + ".webp");
			break;
		}
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Deletes the numbered shots of fileName in dir, then dir itself if that leaves it empty
	 * (File.delete does not remove a non-empty directory).
	 */
	void deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (String child : children) {
				// The quoted prefix makes regex characters in fileName match literally. For
				// example, "shot" matches "shot12.png" but not "shot.png" or "other1.jpg".
				if (child.matches(Pattern.quote(fileName) + "\\d+\\.(jpg|png|webp)"))
					deleteDir(new File(dir, child));
			}
		}
		dir.delete();
	}

	public void StopShooting() {
		// Stopping the projection ends frame delivery before the display and reader are released.
		mediaProjection.stop();
		mediaProjection = null;
		virtualDisplay.release();
		imageReader.close();
		imageReader = null;
		// The next StartShooting numbers shots from 0 again.
		imagesProduced = 0;
		map.clear();

	}
}
