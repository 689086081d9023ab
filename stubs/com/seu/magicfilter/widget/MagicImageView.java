// Stand-in for MagicFilter's MagicImageView (GL; the library is not served; the app's copy added setGLBack/commit/
// bitmap): commit() renders the picture through the filter into getBitmap() and then calls the GLBack callback.
package com.seu.magicfilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.seu.magicfilter.widget.base.MagicBaseView;

public class MagicImageView extends MagicBaseView {

    public interface GLBack {
        void back();
    }

    private GLBack glBack;
    private Bitmap bitmap;

    public MagicImageView(Context context) {
        this(context, null);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGLBack(GLBack glBack) { this.glBack = glBack; }

    /** The last committed picture. */
    public Bitmap getBitmap() { return bitmap; }

    public void commit() {
        if (source == null) return;
        bitmap = filtered();
        if (glBack != null) glBack.back();
    }
}
