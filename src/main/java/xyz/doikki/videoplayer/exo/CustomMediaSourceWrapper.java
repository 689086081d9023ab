/*
 * Wraps another MediaSource so that the player sees a duration supplied in microseconds rather
 * than the one the inner source reports. Every MediaSource call is forwarded to the inner source.
 * Callers go through wrapCaller, which swaps each one for a cached proxy. The proxy reports this
 * wrapper as the source and wraps each refreshed timeline so that every window and period it
 * returns carries knownDurationUs. Periods are wrapped in WrappedMediaPeriod, which after the
 * inner period prepares uses reflection to replace that period's Timeline field with a
 * single-period timeline built from the same duration.
 */
package xyz.doikki.videoplayer.exo;

import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.ForwardingTimeline;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CustomMediaSourceWrapper implements MediaSource {
        private final MediaSource innerMediaSource;
        /**
         * Duration in microseconds, applied unchanged to windows, periods and the reflected
         * replacement timeline; nothing checks it, so a negative value or C.TIME_UNSET passes
         * straight through.
         */
        private final long knownDurationUs;
        /**
         * Maps each original caller to its proxy; entries are created lazily by wrapCaller and
         * removed only in releaseSource.
         */
        private final Map<MediaSourceCaller, MediaSourceCaller> wrappedCallers = new HashMap<>();

        public CustomMediaSourceWrapper(MediaSource mediaSource, long knownDurationUs) {
            this.innerMediaSource = mediaSource;
            this.knownDurationUs = knownDurationUs;
        }

        @Override
        public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
            innerMediaSource.addEventListener(handler, eventListener);
        }


        @Override
        public void removeEventListener(MediaSourceEventListener eventListener) {
            innerMediaSource.removeEventListener(eventListener);
        }

        @Override
        public void addDrmEventListener(Handler handler, DrmSessionEventListener eventListener) {
            innerMediaSource.addDrmEventListener(handler, eventListener);
        }

        @Override
        public void removeDrmEventListener(DrmSessionEventListener eventListener) {
            innerMediaSource.removeDrmEventListener(eventListener);
        }

        @Override
        public MediaItem getMediaItem() {
            return innerMediaSource.getMediaItem();
        }

        @Override
        public void prepareSource(MediaSourceCaller caller, TransferListener mediaTransferListener) {

            // Both prepareSource overloads hand the inner source the proxy rather than the caller,
            // so every timeline refresh from the inner source passes through the duration
            // override.
            innerMediaSource.prepareSource(wrapCaller(caller),mediaTransferListener);
        }

        @Override
        public void prepareSource(MediaSourceCaller caller, TransferListener mediaTransferListener, PlayerId playerId) {
            innerMediaSource.prepareSource(wrapCaller(caller),mediaTransferListener,playerId);
        }

        @Override
        public void maybeThrowSourceInfoRefreshError() throws IOException {
            innerMediaSource.maybeThrowSourceInfoRefreshError();
        }

        @Override
        public void enable(MediaSourceCaller caller) {
            // wrapCaller returns the cached proxy here, so enable and disable reach the inner
            // source with the same object it was prepared with.
            innerMediaSource.enable(wrapCaller(caller));
        }


        @Override
        public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
            MediaPeriod innerPeriod = innerMediaSource.createPeriod(id, allocator, startPositionUs);
            // The same known duration goes to every period, whatever period id is requested.
            return new WrappedMediaPeriod(innerPeriod, knownDurationUs); // Wrap the period
        }

        @Override
        public void releasePeriod(MediaPeriod mediaPeriod) {
            // Only WrappedMediaPeriod instances are unwrapped and passed to the inner source,
            // which receives the period object it created itself.
            if (mediaPeriod instanceof WrappedMediaPeriod) {
                innerMediaSource.releasePeriod(((WrappedMediaPeriod) mediaPeriod).innerMediaPeriod);
            }
        }


        @Override
        public void disable(MediaSourceCaller caller) {
            innerMediaSource.disable(wrapCaller(caller));
        }

        @Override
        public void releaseSource(MediaSourceCaller caller) {
            // The cached proxy is forwarded before the mapping is dropped; removing it first would
            // make wrapCaller build a new proxy that the inner source never registered.
            innerMediaSource.releaseSource(wrapCaller(caller));
            wrappedCallers.remove(caller);
        }

        /**
         * Looks up the proxy for this caller and creates and stores one on a miss. For example,
         * prepareSource(c) creates P and stores c to P, enable(c) and disable(c) reuse P, and
         * releaseSource(c) forwards P and then drops the entry, so a later prepareSource(c) gets a
         * fresh proxy.
         */
        private MediaSourceCaller wrapCaller(final MediaSourceCaller caller) {
            MediaSourceCaller wrapped = wrappedCallers.get(caller);
            if (wrapped == null) {
                wrapped = new MediaSourceCaller() {
                    @Override
                    public void onSourceInfoRefreshed(MediaSource source, Timeline timeline) {
                        // The caller is told that this wrapper, not the inner source, refreshed,
                        // and it receives a forwarding view rather than the inner timeline.
                        caller.onSourceInfoRefreshed(CustomMediaSourceWrapper.this, new ForwardingTimeline(timeline) {
                            @Override
                            public Timeline.Window getWindow(int windowIndex, Timeline.Window window, long defaultPositionProjectionUs) {
                                // super fills the window first, and only durationUs is then
                                // overwritten. For example, if the inner source reports
                                // C.TIME_UNSET and knownDurationUs is 600000000, the window
                                // reports 600 seconds and keeps every other field.
                                super.getWindow(windowIndex, window, defaultPositionProjectionUs);
                                window.durationUs = knownDurationUs;
                                return window;
                            }

                            @Override
                            public Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
                                // Same override for periods, so window and period durations agree.
                                super.getPeriod(periodIndex, period, setIds);
                                period.durationUs = knownDurationUs;
                                return period;
                            }
                        });
                    }
                };
                wrappedCallers.put(caller, wrapped);
            }
            return wrapped;
        }



        /**
         * Forwards every MediaPeriod call to the inner period unchanged. Only prepare adds
         * behaviour, and no position passed through here is clamped.
         */
        private static class WrappedMediaPeriod implements MediaPeriod {
            private final MediaPeriod innerMediaPeriod;
            private final long knownDurationUs;
            private Timeline modifiedTimeline;

            String TAG ="WrappedMediaPeriod";
            public WrappedMediaPeriod(MediaPeriod mediaPeriod, long knownDurationUs) {
                this.innerMediaPeriod = mediaPeriod;
                this.knownDurationUs = knownDurationUs;
            }

            @Override
            public void prepare(Callback callback, long positionUs) {
                Log.d("MediaWrapper", "=== \u5f00\u59cb\u51c6\u5907 MediaPeriod ===");

                // 代理回调，在 onPrepared 时修改时长
                innerMediaPeriod.prepare(new Callback() {
                    @Override
                    public void onPrepared(MediaPeriod mediaPeriod) {
                        Log.d("MediaWrapper", "\u539f\u59cb MediaPeriod \u51c6\u5907\u5b8c\u6210");

                        // 修改时长
                        modifyTimelineDuration();

                        // 再调用原始回调，通知 ExoPlayer 准备完成
                        callback.onPrepared(WrappedMediaPeriod.this);
                    }

                    @Override
                    public void onContinueLoadingRequested(MediaPeriod source) {
                        Log.d("MediaWrapper", "\u7ee7\u7eed\u52a0\u8f7d\u56de\u8c03");
                        callback.onContinueLoadingRequested(WrappedMediaPeriod.this);
                    }
                }, positionUs);

            }
            /**
             * Any exception is caught and logged, so a missing field, a null or empty timeline, or
             * a constructor lookup failure leaves the inner period unchanged, and onPrepared still
             * goes on to notify the player.
             */
            private void modifyTimelineDuration() {
                try {
                    // 使用反射访问原始 MediaPeriod 中的 timeline
                    Field timelineField = findTimelineField();
                    // The field belongs to the inner period's class and may not be public, so
                    // access must be forced before get and set.
                    timelineField.setAccessible(true);

                    // 获取原始 Timeline
                    Timeline originalTimeline = (Timeline) timelineField.get(innerMediaPeriod);
                    // Reading window 0 throws on an empty timeline, and that exception lands in
                    // the catch block below.
                    Log.d(TAG, "Original duration: " + originalTimeline.getWindow(0, new Timeline.Window()).durationUs);

                    // 创建新的 Timeline
                    Timeline newTimeline = createV2191Timeline(originalTimeline);

                    // 替换 timeline
                    timelineField.set(innerMediaPeriod, newTimeline);
                    Log.d(TAG, "Modified duration: " + newTimeline.getWindow(0, new Timeline.Window()).durationUs);

                } catch (Exception e) {
                    Log.e(TAG, "Modify timeline failed", e);
                }
            }

            /**
             * Searches only the fields declared by the inner period's runtime class, not its
             * superclasses, and returns the first one whose type is Timeline or a subtype. Java
             * does not define the order of getDeclaredFields, so with several such fields the one
             * chosen is not fixed.
             */
            private Field findTimelineField() throws NoSuchFieldException {
                Field[] fields = innerMediaPeriod.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if (Timeline.class.isAssignableFrom(field.getType())) {
                        return field;
                    }
                }
                throw new NoSuchFieldException("Timeline field not found");
            }

            /**
             * Copies window 0 of the original timeline into a SinglePeriodTimeline. The class is
             * loaded by name and the ten-argument constructor is looked up reflectively, so if no
             * constructor has exactly these parameter types, reflection throws and the catch in
             * modifyTimelineDuration handles it. Only the duration argument is replaced by
             * knownDurationUs. The fourth boolean is isLive and windowStartTimeMs != C.TIME_UNSET,
             * so a non-live window always gives false.
             */
            private Timeline createV2191Timeline(Timeline originalTimeline) throws Exception {
                Timeline.Window originalWindow = new Timeline.Window();
                originalTimeline.getWindow(0, originalWindow);

                Class<?> singlePeriodTimelineClass = Class.forName("com.google.android.exoplayer2.source.SinglePeriodTimeline");
                return (Timeline) singlePeriodTimelineClass
                        .getDeclaredConstructor(
                                long.class, boolean.class, boolean.class, boolean.class,
                                boolean.class, Object.class, MediaItem.class,
                                long.class, long.class, long.class
                        )
                        .newInstance(
                                knownDurationUs,
                                originalWindow.isSeekable,
                                originalWindow.isDynamic,
                                originalWindow.isLive,
                                originalWindow.isLive && originalWindow.windowStartTimeMs != C.TIME_UNSET,
                                originalWindow.manifest,
                                originalWindow.mediaItem,
                                originalWindow.windowStartTimeMs,
                                originalWindow.elapsedRealtimeEpochOffsetMs,
                                originalWindow.positionInFirstPeriodUs
                        );
            }
            /**
             * The remaining methods delegate directly to the inner period, so buffered, load and
             * seek positions come back unchanged.
             */
            @Override
            public void maybeThrowPrepareError() throws IOException {
                innerMediaPeriod.maybeThrowPrepareError();
            }

            @Override
            public TrackGroupArray getTrackGroups() {
                return innerMediaPeriod.getTrackGroups();
            }

            @Override
            public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
                return innerMediaPeriod.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
            }


            @Override
            public void discardBuffer(long positionUs, boolean toKeyframe) {
                innerMediaPeriod.discardBuffer(positionUs, toKeyframe);
            }

            @Override
            public long readDiscontinuity() {
                return innerMediaPeriod.readDiscontinuity();
            }

            @Override
            public long seekToUs(long positionUs) {
                return innerMediaPeriod.seekToUs(positionUs);
            }

            @Override
            public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
                return innerMediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters);
            }

            @Override
            public long getBufferedPositionUs() {
                return innerMediaPeriod.getBufferedPositionUs();
            }

            @Override
            public long getNextLoadPositionUs() {
                return innerMediaPeriod.getNextLoadPositionUs();
            }

            @Override
            public boolean continueLoading(long positionUs) {
                return innerMediaPeriod.continueLoading(positionUs);
            }

            @Override
            public boolean isLoading() {
                return innerMediaPeriod.isLoading();
            }

            @Override
            public void reevaluateBuffer(long positionUs) {
                innerMediaPeriod.reevaluateBuffer(positionUs);
            }
        }
    }
