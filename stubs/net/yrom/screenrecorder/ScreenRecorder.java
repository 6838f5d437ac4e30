// Stand-in for the screen-recording library that B4AAVScreenRecorder imports (video only): a
// virtual display of the given size mirrors the screen through the MediaProjection into a
// MediaRecorder, which writes H.264 video into the .mp4 that start() opens at the path.
package net.yrom.screenrecorder;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ScreenRecorder {
    protected final int width, height, bitRate, dpi;
    protected final MediaProjection projection;
    protected final String path;
    protected int frameRate = 30, iFrameInterval = 10;
    protected MediaRecorder recorder;
    VirtualDisplay display;
    RandomAccessFile out;

    public ScreenRecorder(int width, int height, int bitRate, int dpi, MediaProjection projection, String path) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.dpi = dpi;
        this.projection = projection;
        this.path = path;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setIframeInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    protected void addAudioSource() {
    }

    protected void addAudioEncoder() {
    }

    public void start() {
        recorder = new MediaRecorder();
        addAudioSource();
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        try {
            out = new RandomAccessFile(path, "rw");
            recorder.setOutputFile(out.getFD());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            addAudioEncoder();
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(frameRate);
            recorder.setVideoEncodingBitRate(bitRate);
            recorder.prepare();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        display = projection.createVirtualDisplay("screenrecorder", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
        recorder.start();
    }

    public void quit() {
        recorder.stop();
        recorder.release();
        display.release();
        try {
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
