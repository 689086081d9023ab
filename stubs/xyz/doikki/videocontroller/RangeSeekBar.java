// Stand-in for the DKPlayer fork's RangeSeekBar (not in the served dkplayer 3.3.7): a bar with two thumbs that picks
// a range [selectedMin, selectedMax] of [absoluteMin, absoluteMax] (ms, for cutting a video), keeping at least
// min_cut_time between them, and tells its listener on touch down/move/up.
package xyz.doikki.videocontroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin,
                                         int pressedThumb);
    }

    public static final int THUMB_NONE = 0, THUMB_MIN = 1, THUMB_MAX = 2;

    private final long absoluteMin, absoluteMax;
    private long selectedMin, selectedMax;
    private long minCutTime;
    private boolean notifyWhileDragging;
    private int pressedThumb = THUMB_NONE;
    private OnRangeSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;

    public RangeSeekBar(Context context, long absoluteMinValue, long absoluteMaxValue) {
        super(context);
        absoluteMin = absoluteMinValue;
        absoluteMax = Math.max(absoluteMaxValue, absoluteMinValue + 1);
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
        thumbWidth = 12 * context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
    }

    public long getSelectedMinValue() { return selectedMin; }

    public void setSelectedMinValue(long value) {
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    public long getSelectedMaxValue() { return selectedMax; }

    public void setSelectedMaxValue(long value) {
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    public void setMin_cut_time(long minCutTime) { this.minCutTime = minCutTime; }

    public void setNotifyWhileDragging(boolean flag) { notifyWhileDragging = flag; }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) { this.listener = listener; }

    private float valueToX(long value) {
        float usable = getWidth() - 2 * thumbWidth;
        return thumbWidth + usable * (value - absoluteMin) / (float) (absoluteMax - absoluteMin);
    }

    private long xToValue(float x) {
        float usable = Math.max(1f, getWidth() - 2 * thumbWidth);
        float f = Math.max(0f, Math.min(1f, (x - thumbWidth) / usable));
        return absoluteMin + (long) (f * (absoluteMax - absoluteMin));
    }

    /** x of the left thumb, px from this view's left. */
    public int leftRect() { return (int) valueToX(selectedMin); }

    /** x of the right thumb, px from this view's left. */
    public int rightRect() { return (int) valueToX(selectedMax); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { // wrap_content: its own 48dp, not the space left
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float l = valueToX(selectedMin), r = valueToX(selectedMax), h = getHeight();
        paint.setColor(0x55FFFFFF);
        canvas.drawRect(0, 0, getWidth(), h, paint);
        paint.setColor(0xFF46A5F5);
        canvas.drawRect(l - thumbWidth, 0, l, h, paint);
        canvas.drawRect(r, 0, r + thumbWidth, h, paint);
        canvas.drawRect(l, 0, r, h / 12, paint);
        canvas.drawRect(l, h - h / 12, r, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedThumb = Math.abs(x - valueToX(selectedMin)) <= Math.abs(x - valueToX(selectedMax)) ? THUMB_MIN : THUMB_MAX;
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            long v = xToValue(x);
            if (pressedThumb == THUMB_MIN) selectedMin = Math.max(absoluteMin, Math.min(v, selectedMax - minCutTime));
            else if (pressedThumb == THUMB_MAX) selectedMax = Math.min(absoluteMax, Math.max(v, selectedMin + minCutTime));
            invalidate();
            if (action == MotionEvent.ACTION_MOVE && !notifyWhileDragging) return true;
        } else if (action != MotionEvent.ACTION_CANCEL) {
            return super.onTouchEvent(event);
        }
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action, pressedThumb == THUMB_MIN, pressedThumb);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) pressedThumb = THUMB_NONE;
        return true;
    }
}
