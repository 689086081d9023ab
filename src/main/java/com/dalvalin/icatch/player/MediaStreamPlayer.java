/*
 * Set a StreamRequest and a surface, then call start: it asks the IStreamingControl for a provider
 * and runs one video thread that pulls, draws and reports frames until streaming turns false or a
 * file reaches its duration. stop clears the flag, waits for that thread, then stops the camera
 * stream. The surface and the two flags are volatile because the UI thread writes them while the
 * video thread reads them; the decoder is created and released only on the video thread. Apart
 * from the loading observer's first notice from start, listeners run on the video thread.
 */
package com.dalvalin.icatch.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.nio.ByteBuffer;

/**
 * Plays a camera stream (live preview or a camera file) into a Surface: frames come from the
 * IStreamProvider that the IStreamingControl opens; H.264 goes through MediaCodec, MJPEG frames are
 * drawn as bitmaps. Audio is not played.
 */
public class MediaStreamPlayer {
    /**
     * Codec number that selects bitmap drawing instead of MediaCodec; the preview control picks
     * JPEG parameters for the same value.
     */
    private static final int CODEC_JPEG = 64;
    private static final int CACHE_LOADED = 2;
    /**
     * Includes the caller's tag so log lines and the thread name tell instances apart.
     */
    private final String TAG;
    private final Context context;
    private final IStreamingControl streamingControl;
    private StreamRequest streamRequest;
    private volatile Surface surface;
    /**
     * The Surface made here from a TextureView's SurfaceTexture, kept so it can be released when
     * replaced.
     */
    private Surface textureSurface;
    private volatile boolean streaming;
    private volatile boolean displayPaused;
    private Thread videoThread;
    private MediaCodec decoder;
    private StreamFormatListener streamFormatListener;
    private ICameraObserver frameLoadingObserver;
    private FramePtsChangedListener framePtsChangedListener;
    private EventListener eventListener;

    public MediaStreamPlayer(Context context, IStreamingControl streamingControl, String tag) {
        this.context = context;
        this.streamingControl = streamingControl;
        this.TAG = "MediaStreamPlayer" + tag;
    }

    public synchronized boolean start() throws PreviewingByOthersException {
        if (streaming) {
            // An already running player reports success without opening a second stream.
            return true;
        }
        if (streamRequest == null || streamingControl == null) {
            return false;
        }
        final IStreamProvider provider = streamingControl.start(streamRequest);
        if (provider == null || !provider.containsVideoStream()) {
            Log.e(TAG, "stream did not start");
            return false;
        }
        // Audio focus is taken only for a file playback request, which carries a VideoStreamParam.
        if (streamRequest.getVideotreamParam() != null && context != null) {
            AudioFocusUtil.getInstance().requestAudioFocus(context);
        }
        streaming = true;
        if (frameLoadingObserver != null) {
            frameLoadingObserver.notify(true);
        }
        videoThread = new Thread(() -> playVideo(provider), TAG);
        videoThread.start();
        return true;
    }

    public synchronized void stop() {
        if (!streaming) {
            return;
        }
        streaming = false;
        // Skips the join when called from the video thread itself, as playVideo does at its end,
        // since joining itself would only stall for the full 2 s timeout.
        if (videoThread != null && videoThread != Thread.currentThread()) {
            try {
                videoThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        videoThread = null;
        // The camera stream is stopped only after the frame loop has left or the wait timed out.
        streamingControl.stop();
    }

    public boolean isStreaming() {
        return streaming;
    }

    private void playVideo(IStreamProvider provider) {
        MVideoFormat format = provider.getVideoFormat();
        if (format == null) {
            Log.e(TAG, "no video format");
            // Runs on the video thread, so stop skips the join and just resets the flag and stops
            // the camera stream.
            stop();
            return;
        }
        if (streamFormatListener != null) {
            streamFormatListener.onFormatChanged(format);
        }
        double duration = streamingControl.getDuration();
        // One buffer is reused for every frame, sized by maxInputSize or, when that is not
        // positive, 1 << 20 = 1,048,576 bytes.
        FrameBuffer frame = new FrameBuffer(format.getMaxInputSize() > 0 ? format.getMaxInputSize() : 1 << 20);
        boolean first = true;
        while (streaming) {
            // Reset to 0 so a provider that returns without filling the buffer counts as no frame
            // rather than a repeat of the last one.
            frame.setFrameSize(0);
            try {
                provider.getNextVideoFrame(frame);
            } catch (TryAgainException e) {
                frame.setFrameSize(0);
            }
            if (frame.getFrameSize() <= 0) {
                // Polls again after 10 ms rather than spinning while the stream has no frame
                // ready.
                waitForFrame();
                continue;
            }
            if (!displayPaused) {
                render(format, frame);
            }
            double pts = frame.getPresentationTime();
            if (first) {
                first = false;
                if (frameLoadingObserver != null) {
                    frameLoadingObserver.notify(false);
                }
                if (eventListener != null) {
                    eventListener.onLoadingChanged(CACHE_LOADED);
                }
            }
            if (framePtsChangedListener != null) {
                framePtsChangedListener.onFramePtsChanged(pts);
            }
            // Only a positive duration, as file playback gives, reports progress; a frame whose
            // pts reaches it ends the loop, e.g. duration 12.0 s and pts 12.0 sends END.
            if (duration > 0 && eventListener != null) {
                eventListener.onPlayProgressChanged(pts);
                if (pts >= duration) {
                    eventListener.onPlaybackStateChanged(PlayState.END);
                    break;
                }
            }
        }
        // The decoder is released on the thread that used it; if the loop broke at the file's end,
        // streaming is still true and stop tidies up.
        releaseDecoder();
        if (streaming) {
            stop();
        }
    }

    private static void waitForFrame() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException ignored) {
        }
    }

    private void render(MVideoFormat format, FrameBuffer frame) {
        // Reads the volatile field once so the whole frame uses one surface even if the UI thread
        // swaps it meanwhile; with no surface the frame is dropped.
        Surface s = surface;
        if (s == null) {
            return;
        }
        try {
            if (format.getCodec() == CODEC_JPEG) {
                // MJPEG frames are decoded to a bitmap and stretched over the whole canvas; an
                // undecodable frame or invalid surface skips drawing.
                Bitmap bmp = BitmapFactory.decodeByteArray(frame.getBuffer(), 0, frame.getFrameSize());
                if (bmp != null && s.isValid()) {
                    Canvas canvas = s.lockCanvas(null);
                    canvas.drawBitmap(bmp, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                    s.unlockCanvasAndPost(canvas);
                }
                return;
            }
            // The decoder is built lazily on the first H.264 frame and bound to the current
            // surface; mineType defaults to AVC and csd-0/csd-1 are set only when present.
            if (decoder == null) {
                String mime = format.getMineType() != null ? format.getMineType() : MediaFormat.MIMETYPE_VIDEO_AVC;
                MediaFormat mf = MediaFormat.createVideoFormat(mime, format.getVideoW(), format.getVideoH());
                if (format.getCsd_0() != null) mf.setByteBuffer("csd-0", ByteBuffer.wrap(format.getCsd_0()));
                if (format.getCsd_1() != null) mf.setByteBuffer("csd-1", ByteBuffer.wrap(format.getCsd_1()));
                decoder = MediaCodec.createDecoderByType(mime);
                decoder.configure(mf, s, null, 0);
                decoder.start();
            }
            // Waits up to 10,000 µs (10 ms) for an input buffer; if none frees up the frame is
            // dropped.
            int in = decoder.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer buffer = decoder.getInputBuffer(in);
                buffer.clear();
                buffer.put(frame.getBuffer(), 0, frame.getFrameSize());
                // Seconds become microseconds, e.g. pts 1.5 s is queued as 1,500,000.
                decoder.queueInputBuffer(in, 0, frame.getFrameSize(), (long) (frame.getPresentationTime() * 1000000), 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int out;
            // Drains every ready output buffer without waiting and renders each to the surface; a
            // frame queued now may come out on a later call.
            while ((out = decoder.dequeueOutputBuffer(info, 0)) >= 0) {
                decoder.releaseOutputBuffer(out, true);
            }
        } catch (Exception e) {
            Log.e(TAG, "render failed", e);
        }
    }

    private void releaseDecoder() {
        if (decoder != null) {
            try {
                decoder.stop();
                decoder.release();
            } catch (Exception e) {
                Log.e(TAG, "release failed", e);
            }
            // Nulled even if stop or release threw, so a later start builds a new decoder.
            decoder = null;
        }
    }

    /** The surface of the view (SurfaceView or TextureView); sdkRender is not supported, frames are always rendered here. */
    public void setSurfaceView(View view, boolean sdkRender) {
        if (view instanceof SurfaceView) {
            // A SurfaceView's surface belongs to its holder, so it is never released here.
            surface = ((SurfaceView) view).getHolder().getSurface();
        } else if (view instanceof TextureView) {
            SurfaceTexture texture = ((TextureView) view).getSurfaceTexture();
            Surface old = textureSurface;
            // A TextureView without a SurfaceTexture yet leaves no surface, so frames are dropped
            // until this is called again; the old wrapper is released only after the swap.
            textureSurface = texture == null ? null : new Surface(texture);
            surface = textureSurface;
            if (old != null) {
                old.release();
            }
        }
    }

    public void setMediaCodecOutputSurface(Surface surface) {
        // Also used by the JPEG path; a null surface clears the field but leaves a running decoder
        // on its old output.
        this.surface = surface;
        MediaCodec codec = decoder;
        if (codec != null && surface != null) {
            try {
                codec.setOutputSurface(surface);
            } catch (Exception e) {
                Log.e(TAG, "setOutputSurface failed", e);
            }
        }
    }

    /** Frames keep coming but are not shown while paused (the surface is gone). */
    public void setDisplayPaused(boolean displayPaused) {
        this.displayPaused = displayPaused;
    }

    public boolean isDisplayPaused() {
        return displayPaused;
    }

    /** The decoder and the bitmaps scale to the whole surface, so the viewport needs no handling here. */
    public void setViewPort(int x, int y, int width, int height) {
    }

    public StreamRequest getStreamRequest() {
        return streamRequest;
    }

    public void setStreamRequest(StreamRequest streamRequest) {
        this.streamRequest = streamRequest;
    }

    public void setStreamFormatListener(StreamFormatListener listener) {
        this.streamFormatListener = listener;
    }

    public void setFrameLoadingObserver(ICameraObserver observer) {
        this.frameLoadingObserver = observer;
    }

    public void setFramePtsChangedListener(FramePtsChangedListener listener) {
        this.framePtsChangedListener = listener;
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public int seek(double seconds) {
        return streamingControl.seek(seconds);
    }

    public int pause() {
        return streamingControl.pause();
    }

    public int resume() {
        return streamingControl.resume();
    }

    public double getDuration() {
        return streamingControl.getDuration();
    }
}
