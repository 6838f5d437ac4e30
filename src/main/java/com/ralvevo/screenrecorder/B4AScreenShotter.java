/*
 * Takes one screenshot through a media projection, either writing it as a JPEG, PNG or WEBP file
 * or keeping it in BitmapRetrieved. Initialize gets the projection service and GetPermission asks
 * the user for capture rights, keeping the result code, the returned intent and the projection
 * they yield. TakeScreenshot needs that permission first: it hands all three to the Screenshotter
 * singleton along with the size and format, and raises a _complete event with true or false as the
 * callback returns a bitmap or none.
 */
package com.ralvevo.screenrecorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;

import in.omerjerk.libscreenshotter.ScreenshotCallback;
import in.omerjerk.libscreenshotter.Screenshotter;

import java.io.File;

/**
 * Code to release a library to make screenshots
 */
@BA.ShortName("ScreenShooter")
public class B4AScreenShotter {
    private BA ba;
    private String eventName;
    private IOnActivityResult ion;
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mediaProjection;
    private Intent dataReceived;
    private int resultCodeReceived;

    public static final int JPEG = 1;
    public static final int PNG = 2;
    public static final int WEBP = 3;
    public static final int BITMAP = 4;

    public Bitmap BitmapRetrieved = null;
    private boolean useBitmap = false;

    public void Initialize(final BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);

        mMediaProjectionManager = (MediaProjectionManager) ba.context.getSystemService
                (Context.MEDIA_PROJECTION_SERVICE);
    }

    public boolean IsInitialized() {
        return eventName != null;
    }


    public void GetPermission(final BA ba)
    {

        if(eventName == null)
            throw new RuntimeException("ScreenShooter is not initialized.");


        Intent intent = mMediaProjectionManager.createScreenCaptureIntent();

        ion = new IOnActivityResult() {

            @Override
            public void ResultArrived(int resultCode, Intent data) {
                // Kept because TakeScreenshot passes the result code and intent, not only the
                // projection, to Screenshotter.
                resultCodeReceived = resultCode;
                dataReceived = data;

                Boolean granted = false;
                // A null projection means the user declined or cancelled, so _permissionresult
                // carries false.
                mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode,data);
                if(mediaProjection== null)
                    granted = false;
                else
                    granted = true;

                ion = null;
                ba.raiseEvent(B4AScreenShotter.this, eventName +"_permissionresult",granted);
            }
        };

        ba.startActivityForResult(ion, intent);
    }

    /**
     * Format codes are the JPEG, PNG, WEBP and BITMAP constants; width and height set the capture
     * size, and imageQuality is passed only on the file path.
     */
    public void TakeScreenshot(int width,int height,int imageFormat,int imageQuality,String dirPath,String fileName){
        String imageFormatStr=null,extension=null;
        if(imageFormat == JPEG) {
            extension = ".jpg";
            imageFormatStr = "JPEG";
        }
        else
        if(imageFormat == PNG){
            extension = ".png";
            imageFormatStr = "PNG";
        }
        else
        if(imageFormat == WEBP){
            extension = ".webp";
            imageFormatStr = "WEBP";
        } else
        if(imageFormat == BITMAP)
            useBitmap = true;
        else {
            // Any other code raises _error and returns before a capture starts, leaving useBitmap
            // as it was.
            ba.raiseEvent(this, eventName +"_error","image format not accepted (only JPEG, PNG, WEBP or BITMAP are allowed");
            return;
        }

        // useBitmap is set here for every accepted code, so a file format clears a true value left
        // by an earlier BITMAP call.
        useBitmap = imageFormat == BITMAP;
        if (useBitmap) {
            Screenshotter.getInstance()
                    .setSize(width,height)
                    .ObtainBitmap(BA.applicationContext, resultCodeReceived, dataReceived, mediaProjection, true, new ScreenshotCallback() {
                        @Override
                        public void onScreenshot(Bitmap bitmap) {

                            Boolean result = false;

                            if (bitmap != null) {
                                result = true;
                                // The bitmap stays in BitmapRetrieved for the caller until the
                                // next BITMAP shot replaces it.
                                BitmapRetrieved = bitmap;
                            } else {
                                result = false;
                                BitmapRetrieved = null;
                            }
                            ba.raiseEvent(B4AScreenShotter.this,
                                    eventName +"_complete",result);
                        }
                    });
        } else {
            // The file name is fileName plus the extension chosen above; for example fileName shot
            // with PNG gives shot.png in dirPath.
            final File file = new File(dirPath, fileName + extension);
            Screenshotter.getInstance()
                    .setSize(width, height)
                    .takeScreenshot(BA.applicationContext, resultCodeReceived, dataReceived, mediaProjection, file.getAbsolutePath(), imageFormatStr, imageQuality, new ScreenshotCallback() {
                        @Override
                        public void onScreenshot(Bitmap bitmap) {
                            Boolean result = false;

                            // Success here means only that the callback received a bitmap.
                            if (bitmap != null) {
                                    result = true;
                            }

                            ba.raiseEvent(B4AScreenShotter.this,
                                    eventName +"_complete",result);
                        }
                    });
        }
    }
}
