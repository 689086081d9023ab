/*
 * Wraps a child source so that the player always sees a fixed duration given in milliseconds. When
 * the child's timeline arrives it is stored. A seekable, non-dynamic, non-live single-period
 * timeline is then published in its place, reusing only the child's MediaItem. Each period is
 * wrapped in FixedMediaPeriod, which clamps positions it sends to and gets from the inner period
 * into the range 0 to the fixed duration. It also acts as the inner period's callback and reports
 * itself to the player.
 */
package xyz.doikki.videoplayer.exo;

import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.WrappingMediaSource;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;

import java.io.IOException;

public final class FixedDurationMediaSource extends WrappingMediaSource {

    private static final String TAG = "FixedDurationSource";

    /**
     * Converted from milliseconds by multiplying by 1000, so 90000 ms becomes 90000000
     * microseconds; an input above about 9.2e15 ms overflows the long.
     */
    private final long fixedDurationUs;

    /**
     * Holds the latest child timeline and is set before buildFixedTimeline reads it.
     */
    private Timeline wrappedTimeline;

    public FixedDurationMediaSource(MediaSource mediaSource, long fixedDurationMs) {
        super(mediaSource);
        this.fixedDurationUs = fixedDurationMs * 1000L;
    }

    @Override
    protected void onChildSourceInfoRefreshed(Timeline timeline) {
        // The assignment must come first, because buildFixedTimeline reads this field rather than
        // taking a parameter.
        this.wrappedTimeline = timeline;
        refreshSourceInfo(buildFixedTimeline());
    }

    private Timeline buildFixedTimeline() {
        // An empty child timeline gives Timeline.EMPTY, so window 0 is read only when it exists.
        if (wrappedTimeline.isEmpty()) {
            return Timeline.EMPTY;
        }
        // 从子时间线的第一个窗口获取 MediaItem
        Timeline.Window window = new Timeline.Window();
        wrappedTimeline.getWindow(0, window);
        // Only the child's MediaItem is carried over; the child's seekability, live state and
        // manifest are not.
        return new SinglePeriodTimeline(
                fixedDurationUs,
                true,               // isSeekable
                false,              // isDynamic
                false,              // isLive
                null,               // manifest
                window.mediaItem
        );
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        // super delegates creation to the child source, and the result is wrapped so that
        // positions are clamped.
        MediaPeriod mediaPeriod = super.createPeriod(id, allocator, startPositionUs);
        return new FixedMediaPeriod(mediaPeriod, fixedDurationUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        // Wrapped periods are unwrapped so the child gets back the object it created; any other
        // period is passed as is.
        super.releasePeriod(mediaPeriod instanceof FixedMediaPeriod ? ((FixedMediaPeriod) mediaPeriod).inner : mediaPeriod);
    }

    @Override
    public MediaItem getMediaItem() {
        return super.getMediaItem();
    }

    /**
     * Serves as its own inner callback, so prepare events pass through onPrepared and
     * onContinueLoadingRequested below.
     */
    private static class FixedMediaPeriod implements MediaPeriod, MediaPeriod.Callback {


        private final MediaPeriod inner;
        private final long fixedDurationUs;
        /**
         * Set in prepare and read by both callback methods, which therefore depend on prepare
         * running first.
         */
        private Callback outerCallback;

        public FixedMediaPeriod(MediaPeriod inner, long fixedDurationUs) {
            this.inner = inner;
            this.fixedDurationUs = fixedDurationUs;
        }

        // 打印时间计算
        private long clamp(long positionUs) {
            // For a duration of 90000000, an input of -5 gives 0, 120000000 gives 90000000, and
            // 30000000 is unchanged.
            long clamped = Math.min(Math.max(positionUs, 0), fixedDurationUs);
            Log.d(TAG, "Clamping position: " + positionUs + " \u2192 " + clamped + " (Duration: " + fixedDurationUs + ")");
            return clamped;
        }
        public long getDurationUs() {
            return fixedDurationUs;
        }
        @Override
        public long getBufferedPositionUs() {
            long buffered = inner.getBufferedPositionUs();
            // C.TIME_END_OF_SOURCE is Long.MIN_VALUE, and clamp would turn it into 0, so the
            // sentinel is passed through untouched.
            return buffered == C.TIME_END_OF_SOURCE ? C.TIME_END_OF_SOURCE : clamp(buffered);
        }
        @Override
        public void prepare(Callback callback, long positionUs) {
            this.outerCallback = callback;
            // Passing this rather than the outer callback routes preparation events through the
            // methods below.
            inner.prepare(this, clamp(positionUs));
        }

        @Override
        public long seekToUs(long positionUs) {
            // The target is clamped before the inner seek, so the inner period never receives a
            // position past the fixed duration or below zero.
            long clampedPos = clamp(positionUs);
            Log.d(TAG, "Forwarding seek to inner: " + clampedPos);

            long innerPos = inner.seekToUs(clampedPos);
            Log.d(TAG, "Inner returned position: " + innerPos);

            // 再次限制返回值（防止内层返回超出范围的值）
            return clamp(innerPos);
        }

        @Override
        public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
            // Both the requested and the adjusted positions are clamped.
            return clamp(inner.getAdjustedSeekPositionUs(
                    clamp(positionUs),
                    new SeekParameters(0L, 0L) // 禁用容差
            ));
        }

        @Override
        public TrackGroupArray getTrackGroups() {
            return inner.getTrackGroups();
        }

        @Override
        public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetain, SampleStream[] streams, boolean[] resetPositions, long positionUs) {
            // The position is clamped before track selection, but the position the inner period
            // returns is passed back unclamped.
            return inner.selectTracks(selections, mayRetain, streams, resetPositions, clamp(positionUs));
        }

        @Override public void onPrepared(MediaPeriod mediaPeriod) {
            // Reports this wrapper, not the inner period, so the player keeps working with the
            // clamping period.
            outerCallback.onPrepared(this);
        }
        @Override public void maybeThrowPrepareError() throws IOException { inner.maybeThrowPrepareError(); }
        @Override public long readDiscontinuity() { return inner.readDiscontinuity(); }
        @Override public long getNextLoadPositionUs() {
            long next = inner.getNextLoadPositionUs();
            // The same end-of-source sentinel passes through as in getBufferedPositionUs.
            return next == C.TIME_END_OF_SOURCE ? C.TIME_END_OF_SOURCE : clamp(next);
        }
        @Override public boolean continueLoading(long positionUs) { return inner.continueLoading(clamp(positionUs)); }
        @Override public boolean isLoading() { return inner.isLoading(); }
        @Override public void reevaluateBuffer(long positionUs) { inner.reevaluateBuffer(clamp(positionUs)); }
        @Override public void discardBuffer(long positionUs, boolean toKeyframe) { inner.discardBuffer(clamp(positionUs), toKeyframe); }

        @Override
        public void onContinueLoadingRequested(MediaPeriod mediaPeriod) {
            outerCallback.onContinueLoadingRequested(this);
        }
    }

}
