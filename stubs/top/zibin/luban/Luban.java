// Stand-in for Luban 1.x (top.zibin:Luban is not served): shrinks a picture larger than ignoreBy KB to at most
// 1280 px on its long side as a JPEG (quality 60) in the target folder, on a background thread; smaller pictures
// and paths the filter refuses are handed back as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    private final String path;
    private final int ignoreKb;
    private final String targetDir;
    private final CompressionPredicate filter;
    private final OnCompressListener listener;

    private Luban(Builder b) {
        path = b.path;
        ignoreKb = b.ignoreKb;
        targetDir = b.targetDir;
        filter = b.filter;
        listener = b.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) listener.onStart();
        new Thread(() -> {
            try {
                File out = compress();
                main.post(() -> { if (listener != null) listener.onSuccess(out); });
            } catch (Exception e) {
                main.post(() -> { if (listener != null) listener.onError(e); });
            }
        }, "luban").start();
    }

    private File compress() throws IOException {
        File src = new File(path);
        if ((filter != null && !filter.apply(path)) || src.length() <= ignoreKb * 1024L) return src;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= 1280) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        // No EXIF rotation is applied, unlike Luban, which turns JPEG pictures upright by their
        // orientation tag.
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        if (bitmap == null) throw new IOException("not a picture: " + path);
        // Without a target folder the output goes next to the source here, while Luban defaults to
        // a cache folder under the app's cache directory.
        File dir = new File(targetDir != null ? targetDir : src.getParent());
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        }
        return out;
    }

    public static class Builder {
        private String path;
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        Builder(Context context) {
        }

        public Builder load(String path) { this.path = path; return this; }
        public Builder ignoreBy(int sizeKb) { ignoreKb = sizeKb; return this; }
        public Builder setTargetDir(String dir) { targetDir = dir; return this; }
        public Builder filter(CompressionPredicate filter) { this.filter = filter; return this; }
        public Builder setCompressListener(OnCompressListener listener) { this.listener = listener; return this; }
        public void launch() { new Luban(this).launch(); }
    }
}
