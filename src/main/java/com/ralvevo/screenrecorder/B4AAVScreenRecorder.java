package com.ralvevo.screenrecorder;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;

import java.io.File;

import quicklic.quicklic.screenrecorder.ScreenRecorder;

@BA.Version(1.60f)
@BA.Author("devname/Sample Author")
@BA.ShortName("ScreenRecorderAV")
public class B4AAVScreenRecorder {
	private BA ba;
	private String eventName;
	private IOnActivityResult ion;
	private MediaProjectionManager mMediaProjectionManager; 
    /**
     * recorder used by StartRecordingAV and StartRecordingAVAdvanced
     */
	private ScreenRecorder mRecorder;
	/**
	 * recorder used by StartRecording and StartRecordingAdvanced
	 */
	private net.yrom.screenrecorder.ScreenRecorder vRecorder;
    private MediaProjection mediaProjection;

    /**
     * Placeholder for the B4A library documentation.
     */
    public static void LIBRARY_DOC() {}
	
	public void Initialize(final BA ba, String eventName) {
	    this.ba = ba;
	    // Event names are lowercased here, so handlers are raised as eventName_permissionresult.
	    this.eventName = eventName.toLowerCase(BA.cul);
 
	    mMediaProjectionManager = (MediaProjectionManager) ba.context.getSystemService
	    		(Context.MEDIA_PROJECTION_SERVICE);
	}
	public boolean IsInitialized() {
	    return eventName != null;
	  }

	  
	/**
	 * If either recorder exists, this call only quits and clears it and no permission dialog is
	 * shown. A permission request is made only when neither recorder is active, so a second call
	 * is needed after recording.
	 */
	public void GetPermission(final BA ba)
	{
        if (mRecorder != null) {
            mRecorder.quit();
            mRecorder = null;
        } else
		if(vRecorder != null) {
            vRecorder.quit();
            vRecorder = null;
        }
		else {
			if(this.eventName == null)
				throw new RuntimeException("ScreenRecorder is not initialized.");
			
			Intent intent = mMediaProjectionManager.createScreenCaptureIntent();

			ion = new IOnActivityResult() {

				@Override
				public void ResultArrived(int resultCode, Intent data) {
					Boolean granted = false;
					// getMediaProjection returns null when the user declines, so granted is true
					// only for an accepted request.
					mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode,data);
					if(mediaProjection== null)
						granted = false;
					else
						granted = true;
					
					// Cleared once the result arrives; each request builds a new callback.
					ion = null;
					ba.raiseEvent(B4AAVScreenRecorder.this,
							eventName +"_permissionresult",granted);					
				}
			};
			ba.startActivityForResult(ion, intent);
		}
    }

	/**
	 * @param width (in pixels)
	 * @param height (in pixels)
	 * @param dirPath (path of output directory)
	 * @param fileName (name of output mp4)
	 */
	public void StartRecordingAV(int width,int height,String dirPath,String fileName)
	{
        // A recording still running is stopped first, so no recorder is left unreachable.
        StopRecording();
        int density = ba.context.getResources().getDisplayMetrics().densityDpi;
		// The extension is always appended, so a fileName of "clip" is written as
		// dirPath/clip.mp4.
		File fileToWrite = new File(dirPath,fileName+".mp4");
        // The video bitrate is fixed at 6000000 bits per second. mediaProjection comes from the
        // last granted GetPermission and is passed unchecked.
        mRecorder = new ScreenRecorder(width, height, 6000000, density, mediaProjection, fileToWrite.getAbsolutePath());
		mRecorder.start();
	}

    /**
     * Advanced mode, where you can dictate Audio and Video Bitrates and framerate
     * @param width (in pixels)
     * @param height (in pixels)
     * @param initialBitRate (Video Initial Bitrate)
     * @param frameRate (Video Framerate)
     * @param iFrameInterval (Video i-frame)
     * @param sampleRate (Audio sample rate)
     * @param bitRate (Audio bit rate)
     * @param dirPath (path of output directory)
     * @param fileName (name of output mp4)
     */
    public void StartRecordingAVAdvanced(int width,int height, int initialBitRate, int frameRate, int iFrameInterval, int sampleRate, int bitRate, String dirPath, String fileName)
    {
        StopRecording();
        int density = ba.context.getResources().getDisplayMetrics().densityDpi;

       File fileToWrite = new File(dirPath,fileName+".mp4");

        // Frame rate, i-frame interval and audio settings are applied after construction and
        // before start().
        mRecorder = new ScreenRecorder(width, height, initialBitRate, density, mediaProjection,fileToWrite.getAbsolutePath());
        mRecorder.setFrameRate(frameRate);
        mRecorder.setIframeInterval(iFrameInterval);
        mRecorder.setSampleRate(sampleRate);
        mRecorder.setBitRate(bitRate);

        mRecorder.start();
    }

    /**
     * @param width (in pixels)
     * @param height (in pixels)
     * @param dirPath (path of output directory)
     * @param fileName (name of output mp4)
     */
    public void StartRecording(int width,int height,String dirPath,String fileName)
	{
        StopRecording();
        int density = ba.context.getResources().getDisplayMetrics().densityDpi;

		File fileToWrite = new File(dirPath,fileName+".mp4");

        // Same fixed 6000000 bitrate as StartRecordingAV, but this recorder is kept in vRecorder.
        vRecorder = new net.yrom.screenrecorder.ScreenRecorder(width, height, 6000000, density, mediaProjection,fileToWrite.getAbsolutePath());
        vRecorder.start();
	}
	
	
    /**
     *
     * @param width (in pixels)
     * @param height (in pixels)
     * @param bitRate (Video Initial Bitrate)
     * @param frameRate (Video Framerate)
     * @param iFrameInterval (Video i-frame)
     * @param dirPath (path of output directory)
     * @param fileName (name of output mp4)
     */
    public void StartRecordingAdvanced(int width,int height, int bitRate, int frameRate, int iFrameInterval,String dirPath,String fileName)
    {
        StopRecording();
        int density = ba.context.getResources().getDisplayMetrics().densityDpi;

        File fileToWrite = new File(dirPath,fileName+".mp4");

        vRecorder = new net.yrom.screenrecorder.ScreenRecorder(width, height, bitRate, density, mediaProjection,fileToWrite.getAbsolutePath());
        vRecorder.setFrameRate(frameRate);
        vRecorder.setIframeInterval(iFrameInterval);


        vRecorder.start();
    }
    /**
     * Does nothing when no recorder is active. Afterwards both fields are null.
     */
    public void StopRecording()
    {
        if(mRecorder != null) {
            mRecorder.quit();
            mRecorder = null;
        }
        if(vRecorder != null) {
            vRecorder.quit();
            vRecorder = null;
        }

    }
}
