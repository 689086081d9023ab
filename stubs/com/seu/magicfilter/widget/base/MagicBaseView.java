// Stand-in for MagicFilter (GL filters; the library is not served): the view a filter draws on. Instead of a
// GLSurfaceView it is an ImageView that shows its source picture through the filter's colour matrix.
package com.seu.magicfilter.widget.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.seu.magicfilter.utils.MagicFilterType;

public abstract class MagicBaseView extends AppCompatImageView {
    protected Bitmap source;
    protected MagicFilterType filter = MagicFilterType.NONE;

    public MagicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        showFiltered();
    }

    public void setFilter(MagicFilterType type) {
        filter = type == null ? MagicFilterType.NONE : type;
        showFiltered();
    }

    private void showFiltered() {
        super.setImageBitmap(source == null ? null : filtered());
    }

    /** The source picture through the current filter, as a new bitmap. */
    protected Bitmap filtered() {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(filter.colorMatrix()));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }
}
