// Stand-in for WheelPicker (cn.aigestudio.wheelpicker is not served): shows the selected item; a tap on the upper
// half picks the previous item, on the lower half the next, and tells the listener.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's WheelPicker draws a whole wheel of items and scrolls it by drag and fling. This
 * TextView shows only the selected item, and a drag counts only as a tap where the finger lifts.
 */
public class WheelPicker extends TextView {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> data = new ArrayList<>();
    private int selected;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        setSelectedItemPosition(Math.min(selected, Math.max(0, this.data.size() - 1)));
    }

    public List<?> getData() { return data; }

    public int getSelectedItemPosition() { return selected; }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        setText(data.isEmpty() ? "" : String.valueOf(data.get(selected)));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) { this.listener = listener; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !data.isEmpty()) {
            setSelectedItemPosition(selected + (event.getY() < getHeight() / 2f ? -1 : 1));
            if (listener != null) listener.onItemSelected(this, data.get(selected), selected);
        }
        return true;
    }
}
