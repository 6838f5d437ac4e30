// Stand-in for the screen-recording library that B4AAVScreenRecorder imports (video and audio):
// the video recorder, with the microphone recorded in AAC at the set sample rate and bit rate.
package quicklic.quicklic.screenrecorder;

import android.media.MediaRecorder;
import android.media.projection.MediaProjection;

public class ScreenRecorder extends net.yrom.screenrecorder.ScreenRecorder {
    int sampleRate = 44100, audioBitRate = 128000;

    public ScreenRecorder(int width, int height, int bitRate, int dpi, MediaProjection projection, String path) {
        super(width, height, bitRate, dpi, projection, path);
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setBitRate(int bitRate) {
        this.audioBitRate = bitRate;
    }

    @Override
    protected void addAudioSource() {
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    }

    @Override
    protected void addAudioEncoder() {
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(sampleRate);
        recorder.setAudioEncodingBitRate(audioBitRate);
    }
}
