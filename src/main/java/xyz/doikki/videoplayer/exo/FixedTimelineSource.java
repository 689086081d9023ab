/*
 * Forwards every MediaSource call to an original source, but replaces each timeline the original
 * reports with a fixed-duration single-period timeline from getInitialTimeline. The original's own
 * timeline is discarded. The PlayerId overload of prepareSource is routed to the two-argument
 * overload. Periods come straight from the original, so the fixed duration affects only the
 * timeline the player sees, not the positions the periods report.
 */
package xyz.doikki.videoplayer.exo;

import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Log;

import java.io.IOException;

public class FixedTimelineSource implements MediaSource {
    private final MediaSource original;
    private final long fixedDurationUs;

    public FixedTimelineSource(MediaSource original, long durationMs) {
        this.original = original;
        // Converted from milliseconds by multiplying by 1000, so 5000 ms becomes 5000000
        // microseconds.
        this.fixedDurationUs = durationMs * 1000;
        Log.d("FixedTimeline", "\u521d\u59cb\u5316\u5b8c\u6210\uff0c\u56fa\u5b9a\u65f6\u957f\uff1a" + durationMs + "ms");
    }

    @Override
    public void prepareSource(MediaSourceCaller caller, TransferListener mediaTransferListener) {

        Log.d("FixedTimeline", "prepareSource\u88ab\u8c03\u7528");
        // 创建自定义回调代理
        original.prepareSource(new MediaSourceCaller() {
            @Override
            public void onSourceInfoRefreshed(
                    MediaSource source, Timeline timeline) {
                Log.d("FixedTimeline", "\u539f\u59cb\u65f6\u95f4\u7ebf\u5230\u8fbe\uff0c\u89e6\u53d1\u81ea\u5b9a\u4e49\u5237\u65b0");
                // 在此处替换时间线
                caller.onSourceInfoRefreshed(FixedTimelineSource.this, getInitialTimeline());
            }
        }, mediaTransferListener);
    }

    @Override
    public void prepareSource(MediaSourceCaller caller,
                              TransferListener mediaTransferListener,
                              PlayerId identity) {
        Log.d("FixedTimeline", "prepareSource (\u5e26PlayerId) \u88ab\u8c03\u7528");
        // 将调用转发到原有方法以保持逻辑一致
        prepareSource(caller, mediaTransferListener);
    }

    @Override
    public MediaItem getMediaItem() {
        return original.getMediaItem();
    }

    @Override
    public Timeline getInitialTimeline() {
        Log.d("FixedTimeline", "\u6b63\u5728\u521b\u5efa\u81ea\u5b9a\u4e49\u65f6\u95f4\u7ebf");

        long duration = fixedDurationUs;


        // The fixed duration fills both duration arguments, both position arguments are 0, and the
        // three boolean arguments are true, false, false.
        return new SinglePeriodTimeline(
                C.TIME_UNSET,
                C.TIME_UNSET,
                C.TIME_UNSET,
                duration,
                duration,
                0,
                0,
                true,
                false,
                false,
                null,
                original.getMediaItem(),
                null
        );
    }

    @Override public void maybeThrowSourceInfoRefreshError() throws IOException {
        original.maybeThrowSourceInfoRefreshError();
    }
    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator a, long p) {
        Log.d("FixedTimeline", "\u521b\u5efaMediaPeriod");
        // The period is returned unwrapped, so the positions it reports are not limited to the
        // fixed duration.
        return original.createPeriod(id, a, p);
    }
    @Override public void releasePeriod(MediaPeriod p) { original.releasePeriod(p); }
    @Override public void releaseSource(MediaSourceCaller c) { original.releaseSource(c); }
    @Override public void addEventListener(Handler h, MediaSourceEventListener l) {
        original.addEventListener(h, l);
    }
    @Override public void removeEventListener(MediaSourceEventListener l) {
        original.removeEventListener(l);
    }
    @Override public void addDrmEventListener(Handler h, DrmSessionEventListener l) {
        original.addDrmEventListener(h, l);
    }
    @Override public void removeDrmEventListener(DrmSessionEventListener l) {
        original.removeDrmEventListener(l);
    }
    @Override public void enable(MediaSourceCaller c) { original.enable(c); }
    @Override public void disable(MediaSourceCaller c) { original.disable(c); }


}
