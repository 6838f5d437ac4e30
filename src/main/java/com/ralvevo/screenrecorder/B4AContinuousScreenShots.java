/*
 * Captures the screen repeatedly through a media projection and either saves each frame as a
 * numbered JPEG, PNG or WEBP file or keeps the latest frame in BitmapRetrieved. Initialize gets
 * the projection service, GetPermission asks the user for capture rights and keeps the granted
 * projection, and StartShooting then mirrors the display into an ImageReader through a virtual
 * display. Each frame the reader delivers goes to ImageAvailableListener, which turns it into a
 * bitmap, passes it to createImage when files are wanted and raises a _result event. createImage
 * keeps only the last maxImages files by deleting the oldest number, and StopShooting ends the
 * projection and releases the reader and display.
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

/**
 * Code to release a library making continuous screenshots
 */
@BA.ShortName("ContinuousScreenShots")
public class B4AContinuousScreenShots {
    private BA ba;
    private Context context;
    private String eventName;

    private IOnActivityResult ion;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;

    public static final String TAG = "B4A";

    /**
     * Format codes passed to StartShooting as imgFormat; BITMAP writes no file and only fills
     * BitmapRetrieved.
     */
    public static final int JPEG = 1;
    public static final int PNG = 2;
    public static final int WEBP = 3;
    public static final int BITMAP = 4;

    /**
     * Number given to the next saved file; it grows only after a successful write and is reset to
     * 0 by StartShooting and StopShooting.
     */
    private int imagesProduced = 0;

    ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private Handler handler;

    /**
     * Latest frame when the format is BITMAP; the listener leaves this bitmap unrecycled, replaces
     * it with each new frame, and sets it to null in file mode.
     */
    public Bitmap BitmapRetrieved = null;
    private boolean useBitmap = false;

    private Intent dataReceived;
    private int resultCodeReceived;

    /**
     * Maps each shot number to its file; createImage adds the new number and removes the number
     * whose file it deletes.
     */
    private HashMap<Integer, File> map;

    private int displayWidth, displayHeight;

    String dirPath,fileName;
    private int imageQuality,imageFormat;

    /**
     * Count of files kept on disk; createImage deletes the oldest shot once this many numbers have
     * been used.
     */
    private int maxImages = 0;

    public void Initialize(final BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);

        context = ba.context;
        projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }
    public boolean IsInitialized() {
        return eventName != null;
    }

    public void GetPermission(final BA ba)
    {
        if(eventName == null)
            throw new RuntimeException("ContinuousScreenShots is not initialized.");

        Intent intent = projectionManager.createScreenCaptureIntent();

        ion = new IOnActivityResult() {

            @Override
            public void ResultArrived(int resultCode, Intent data) {
                resultCodeReceived = resultCode;
                dataReceived = data;
                Boolean granted = false;
                // A null projection means the user declined or cancelled, so the event reports
                // false and StartShooting will do nothing.
                mediaProjection = projectionManager.getMediaProjection(resultCode,data);
                if(mediaProjection== null)
                    granted = false;
                else
                    granted = true;

                ion = null;
                ba.raiseEvent(B4AContinuousScreenShots.this, eventName +"_permissionresult",granted);
            }
        };
        ba.startActivityForResult(ion, intent);
    }
    /**
     * Does nothing unless GetPermission has produced a projection; nbroffiles is the number of
     * files kept on disk at once.
     */
    public void StartShooting(final int imgFormat, final int quality, final String dirP, final String filename, final  int nbroffiles){
        Log.e(TAG,"Media Projection is starting");
        if(mediaProjection != null) {
            // A second start releases the reader and display of the first.
            if (imageReader != null) {
                imageReader.close();
                virtualDisplay.release();
            }
            imageFormat = imgFormat;
            imageQuality = quality;
            dirPath = dirP;
            fileName = filename;
            maxImages = nbroffiles;
            imagesProduced = 0;
            map = new HashMap<>();
            File dir = new File(dirP);
            // fileName is assigned above before this call, because deleteDir matches the folder's
            // children against that field.
            if (dir.exists() && dir.isDirectory()) {
                // Only the numbered shots of an earlier run are removed; other files in the folder
                // stay.
                deleteDir(dir);
                Log.e(TAG, "Directory was deleted");
            }
            useBitmap = imageFormat == BITMAP;

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int density = metrics.densityDpi;
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            Display display = windowManager.getDefaultDisplay();
            final Point point = new Point();
            display.getSize(point);
            displayHeight = point.y;
            displayWidth = point.x;

            // RGBA_8888 gives 4 bytes per pixel, matching the ARGB_8888 bitmap the listener copies
            // into; the reader holds at most 2 images at once.
            imageReader = ImageReader.newInstance(point.x, point.y, PixelFormat.RGBA_8888, 2);
            // The virtual display has the real screen's size and density and renders into the
            // reader's surface, so each screen update becomes an image for the listener.
            virtualDisplay = mediaProjection.createVirtualDisplay("screenmirror", point.x, point.y, density,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                    imageReader.getSurface(), null, handler);
            imageReader.setOnImageAvailableListener(new ImageAvailableListener(), handler);
        }
    }
    @BA.Hide
    public boolean createImage(Bitmap b, int counterNbr, int quality, String dirPath, String fileName, int imageFormat, int maxNbr) {
        File file = null, dirS = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The bitmap is compressed into memory first; for any other format code nothing is written
        // to bos.
        if (imageFormat == JPEG)
            b.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        else if (imageFormat == PNG)
            b.compress(Bitmap.CompressFormat.PNG, quality, bos);
        else if (imageFormat == WEBP)
            b.compress(Bitmap.CompressFormat.WEBP, quality, bos);

            // mkdir recreates only the last folder level, which StartShooting may have deleted
            // when it emptied the folder.
            dirS = new File(dirPath);
            dirS.mkdir();
            // Rolling window: with maxNbr 5, writing shot 5 first deletes shot 0, so shots 1 to 5
            // remain; shot 6 then deletes shot 1.
            if (counterNbr >= maxNbr) {
                map.remove(counterNbr - maxNbr);
                deleteFiles(dirPath, fileName, counterNbr - maxNbr, imageFormat);
                Log.e("\t","File " + dirPath + "/" + fileName + (counterNbr - maxNbr) + ".jpg" + " was deleted");
            }

        // The name built here must match the one deleteFiles and deleteDir expect: fileName, the
        // shot number, then the extension.
        switch (imageFormat) {
            case JPEG:
                file = new File(dirPath + "/" + fileName + counterNbr + ".jpg");
                break;
            case PNG:
                file = new File(dirPath + "/" + fileName + counterNbr + ".png");
                break;
            case WEBP:
                file = new File(dirPath + "/" + fileName + counterNbr + ".webp");
                break;
        }

        map.put(counterNbr, file);
        try {
            file.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bos.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Reached only once the file is written; a failed write returned false above, so the
        // caller does not count the image.
        return true;
    }

    /**
     * Removes one shot by rebuilding its name from the number and format the same way createImage
     * named it; a file that does not exist is left alone.
     */
    private void deleteFiles(String dirPath, String fileName, int nbr, int imageFormat) {
        File file = null;
        switch (imageFormat) {
            case JPEG:
                file = new File(dirPath + "/" + fileName + nbr + ".jpg");
                break;
            case PNG:
                file = new File(dirPath + "/" + fileName + nbr + ".png");
                break;
            case WEBP:
                file = new File(dirPath + "/" + fileName + nbr + ".webp");
                break;
        }
        if(file.exists()) file.delete();

    }
    /**
     * Deletes the numbered shots of fileName in dir, then dir itself if that leaves it empty
     * (File.delete fails on a non-empty directory).
     */
    void deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                // Pattern.quote makes fileName literal, so with fileName shot, shot12.png matches
                // while shot.png and shotA1.jpg do not; each match is removed by the recursive
                // call, which deletes a plain file directly.
                if (child.matches(Pattern.quote(fileName) + "\\d+\\.(jpg|png|webp)"))
                    deleteDir(new File(dir, child));
            }
        }
        dir.delete();
    }

    /**
     * Needs a prior StartShooting. Stopping the projection and clearing mediaProjection means
     * StartShooting does nothing until GetPermission grants a new projection.
     */
    public void StopShooting()
    {
        mediaProjection.stop();
        mediaProjection = null;
        virtualDisplay.release();
        imageReader.close();
        imageReader = null;
        imagesProduced = 0;
        map.clear();
    }

    @SuppressLint("NewApi")
    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

        @Override
        public void onImageAvailable(ImageReader reader) {
            Boolean result=false;
            Image image = null;
            Bitmap bitmap = null;

            try {
                // acquireLatestImage skips older queued frames and returns null when none is
                // ready, in which case no event is raised.
                image = imageReader.acquireLatestImage();
                if (image != null) {
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();

                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows may be padded past the visible width. With a width of 1080, a
                    // pixelStride of 4 and a rowStride of 4352, the padding is 32 bytes. That is 8
                    // pixels, so the buffer fills a bitmap 1088 wide, which is then cropped to the
                    // display width.
                    int rowPadding = rowStride - pixelStride * displayWidth;

                    // create bitmap
                    bitmap = Bitmap.createBitmap(displayWidth + rowPadding / pixelStride, displayHeight, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    // The padded bitmap is cropped to the display size and then recycled, since
                    // only the cropped copy is used.
                    Bitmap padded = bitmap;
                    bitmap = Bitmap.createBitmap(padded, 0, 0, displayWidth, displayHeight);
                    padded.recycle();
                    if (useBitmap) {
                        if (bitmap != null) {
                            result = true;
                            BitmapRetrieved = bitmap;
                        }
                        else
                            BitmapRetrieved = null;
                    } else {
                        BitmapRetrieved = null;
                        // The shot number is imagesProduced, so a failed write retries the same
                        // number on the next frame.
                        result = createImage(bitmap, imagesProduced, imageQuality, dirPath, fileName, imageFormat, maxImages);
                        if(result) imagesProduced++;
                    }
                    // Raised once per captured frame, with result false if no bitmap was produced
                    // or its file was not written.
                    ba.raiseEvent(B4AContinuousScreenShots.this,
                            eventName +"_result",result);
                    Log.e("\t", "Number of captured image(s): " + imagesProduced);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cropped bitmap is recycled after a file is written but kept when it became
                // BitmapRetrieved; each acquired image is closed so the reader, which holds only
                // 2, can deliver more.
                if (bitmap != null && bitmap != BitmapRetrieved) {
                    bitmap.recycle();
                }

                if (image != null) {
                    image.close();
                }
            }
        }
    }
}
