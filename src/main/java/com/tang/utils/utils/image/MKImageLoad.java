/*
 * Wraps Glide for loading images from URLs, files, mipmap names, drawable ids, Uris, bitmaps and
 * byte arrays into ImageView targets. The core methods loadImageView and loadCircleImg return
 * early on a null context or a destroyed or finishing activity, then normalize the path. Names
 * containing "R.mipmap" are set directly as resources. Paths that are neither existing files nor
 * start with "http" get prefixUrl prepended. The result goes to Glide with placeholder and error
 * images. A private BitmapTransformation draws circular crops with an optional stroked border.
 */
package com.tang.utils.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.tang.utils.R;
import com.tang.utils.utils.ui.UIUtils;

import java.io.File;
import java.security.MessageDigest;

public class MKImageLoad {
    private static final String TAG = "MKImageLoad";
    /**
     * These are the default error and placeholder mipmaps for the overloads that take no explicit
     * images. They are public and static, so reassigning them changes every later such call.
     */
    public static int imgError = R.mipmap.icon_error;
    public static int imgPlace = R.mipmap.icon_stub;

    public MKImageLoad() {

    }

    public static void loadImageView(Context context, String prefixUrl, String imageUrl, ImageView target) {
        loadImageView(context, prefixUrl, imageUrl, target, imgPlace, imgError, 0);
    }

    public static void loadImageView(Context context, String prefixUrl, String imageUrl, ImageView target, int radius) {
        loadImageView(context, prefixUrl, imageUrl, target, imgPlace, imgError, radius);
    }


    public static void loadCirleImg(Context context, String prefixUrl, String imageUrl, ImageView target) {
        loadCircleImg(context, prefixUrl, imageUrl, target, imgPlace, imgError, false,0,-1);
    }

    /**
     * borderColor here is a color resource id; loadCircleImg resolves it with getColor.
     */
    public static void loadCirleImgWithBorder(Context context, String prefixUrl, String imageUrl, ImageView target,int borderWidth,int borderColor) {
        loadCircleImg(context, prefixUrl, imageUrl, target, imgPlace, imgError,true,borderWidth,borderColor);
    }

    /**
     * 图片的加载
     * @param context
     * @param prefixUrl 网址固定的一部分
     * @param imageUrl 网址可变的后缀部分
     * @param target 目标
     * @param placeholder 占位图
     * @param errorImg 加载错误的占资源图
     * @param radius 圆角半径，0 表示不做圆角
     */
    public static void loadImageView(Context context, String prefixUrl, String imageUrl, ImageView target, int placeholder, int errorImg, int radius) {
        if (context == null) {
            return;
        }
        // Glide.with throws for a destroyed activity. So destroyed and finishing activities return
        // without touching the target.
        if (context instanceof AppCompatActivity) {
            if (((AppCompatActivity) context).isDestroyed()) {
                return;
            }
            if (((AppCompatActivity) context).isFinishing()) {
                return;
            }
        }

        //保存原始imgurl值
        String oldImgUrl = imageUrl == null ? "" : imageUrl;

        //有时候使用的加载gif图片需要进行转换
        if (oldImgUrl.endsWith(".gif")) {
            // A fixed query string is appended to URLs ending in ".gif". This runs before the
            // mipmap and prefix checks, so a relative gif path keeps the suffix once prefixUrl is
            // added in front.
            oldImgUrl = oldImgUrl + "?x-oss-process=image/format,webp";
        }
        //加载R.mipmap图片
        if (oldImgUrl.contains("R.mipmap")) {
            // "R.mipmap." is stripped and the rest is looked up as a mipmap name in the app
            // package. For example, "R.mipmap.icon_stub" resolves to the icon_stub id, and
            // getIdentifier returns 0 when the name does not exist. Glide is not called on this
            // path, so placeholder, error and radius have no effect.
            int id = context.getResources().getIdentifier(oldImgUrl.replace("R.mipmap.", ""), "mipmap", context.getPackageName());
            target.setImageResource(id);
            return;
        } else {
            //判定网址正确
            if (!isFileExists(oldImgUrl) && !oldImgUrl.startsWith("http")) {
                // A relative path becomes prefixUrl + path; for example, a prefix ending in
                // "/img/" and "a.png" give ".../img/a.png". Existing file paths and anything
                // starting with "http" pass through unchanged.
                oldImgUrl = prefixUrl + oldImgUrl;
            }
        }
        //RequestOptions的创建
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(errorImg)
                .skipMemoryCache(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                .dontAnimate();
        // The options above skip the memory cache below API 26 (O). A nonzero radius also
        // center-crops and then rounds the corners by radius pixels; 0 applies no transform.
        if (radius != 0) {
            options.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        Glide.with(context)
                .load(oldImgUrl)
                .apply(options)
                .into(target);
    }


    //正常圆形加载
    public static void loadCircleImg(Context context, String prefixUrl, String imageUrl, ImageView target, int placeholder, int errorImg, boolean hasBorder, int borderWidth, int borderColor) {
        if (context == null) {
            return;
        }
        if (context instanceof AppCompatActivity) {
            if (((AppCompatActivity) context).isDestroyed()) {
                return;
            }
            if (((AppCompatActivity) context).isFinishing()) {
                return;
            }
        }
        // A null URL is treated as empty and so goes down the prefix path below.
        if (imageUrl == null) {
            imageUrl = "";
        }

        String oldImgUrl = imageUrl;
        if (imageUrl.contains(".gif")) {
            // Everything after the first ".gif" is cut, so "a.gif?w=100" becomes "a.gif";
            // loadImageView appends a suffix instead.
            oldImgUrl = imageUrl.split("\\.gif")[0] + ".gif";
        }

        if (oldImgUrl.contains("R.mipmap")) {
            int id = context.getResources().getIdentifier(oldImgUrl.replace("R.mipmap.", ""), "mipmap", context.getPackageName());
            target.setImageResource(id);
            return;
        } else {
            if (!isFileExists(oldImgUrl) && !oldImgUrl.startsWith("http")) {
                oldImgUrl = prefixUrl + oldImgUrl;
            }
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(errorImg)
                .dontAnimate();
        if (hasBorder) {
            // The border variant builds its own transformation from borderWidth in dp, with
            // borderColor read as a color resource id. The borderless branch uses Glide's
            // CircleCrop. borderColor is resolved only in this branch, so the -1 passed by
            // loadCirleImg is never read.
            options.circleCrop().transform(new GlideCircleTransformWithBorder(context, borderWidth, context.getResources().getColor(borderColor)));
        } else {
            options.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        }
        // Gif URLs cache only the original retrieved data on disk, not a transformed result.
        if (oldImgUrl.contains(".gif")) {
            Glide.with(context)
                    .load(oldImgUrl)
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(target);
        } else {
            Glide.with(context)
                    .load(oldImgUrl)
                    .apply(options)
                    .into(target);
        }
    }

    /**
     * Drawable ids and Uris go straight to Glide, with no context checks, prefix or default
     * images.
     */
    public static void loadImageView(Context context, int drawableId, ImageView imgView) {
        Glide.with(context)
                .load(drawableId)
                .into(imgView);
    }

    public static void loadImageView(Context context, Uri drawableId, ImageView imgView) {
        Glide.with(context)
                .load(drawableId)
                .into(imgView);
    }

    /**
     * 清除磁盘缓存
     *
     * @param context
     */
    public static void GuideClearDiskCache(Context context) {
        //清理磁盘缓存 需要在子线程中执行
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清除Glide内存缓存
     *
     * @param context
     */
    public static void GuideClearMemory(Context context) {
        // Glide requires clearMemory on the main thread, the opposite of clearDiskCache.
        Glide.get(context).clearMemory();
    }

    /**
     * Any exception from building the File or calling exists(), such as from a null path, counts
     * as not existing.
     */
    public static boolean isFileExists(String url) {
        try {
            File file = new File(url);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }



    public static void loadCircleImage(final Context context, String imgUrl, final ImageView imageView, String urlMaker) {
        if (context == null) {
            return;
        }
        // The view's current drawable becomes the placeholder, so the old image stays visible
        // until the new bitmap arrives.
        Drawable placeHolder = imageView.getDrawable();
        RequestOptions options = new RequestOptions()
                .dontAnimate().placeholder(placeHolder);
        options.transform(new CircleCrop());
        // The ObjectKey from urlMaker joins the cache key, so changing it forces a fresh load of
        // the same URL.
        Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .signature(new ObjectKey(urlMaker))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap is set by hand rather than through into(imageView). Because
                        // onLoadCleared is empty, clearing the request does not reset the view.
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public static void loadBitmap(Context context, Bitmap imgUrl, android.widget.ImageView imageView, int defImg) {
        Glide.with(context).load(imgUrl)
                .error(defImg)
                .into(imageView);

    }

    public static void loadImage(Context context, String imgUrl, android.widget.ImageView imageView, int defImg) {
        Glide.with(context).load(imgUrl)
                .error(defImg)
                .into(imageView);

    }

    public static void loadImage(Context context, String imgUrl, String thumbalUrl, android.widget.ImageView imageView, int defImg) {
        // A null or empty thumbnail URL falls back to the plain load. Otherwise the thumbnail
        // request shows until the full image is ready.
        if (thumbalUrl == null || "".equals(thumbalUrl)) {
            loadImage(context, imgUrl, imageView, defImg);
        } else {
            Glide.with(context).load(imgUrl)
                    .error(defImg)
                    .thumbnail(Glide.with(context).load(thumbalUrl).dontAnimate())
                    .into(imageView);

        }
    }

    public static void loadImage(Context context, String imgUrl, android.widget.ImageView imageView, int defImg, int placeholder) {
        Glide.with(context).load(imgUrl)
                .placeholder(placeholder)
                .error(defImg)
                .into(imageView);

    }

    public static void loadImage(Context context,String imgUrl, android.widget.ImageView imageView, int round, int defImg, int placeholder) {
        // round is in dp and is converted to pixels via UIUtils.dip2px before RoundedCorners uses
        // it.
        int roundPx = UIUtils.dip2px(context, round);
        Glide.with(context).load(imgUrl)
                .placeholder(placeholder)
                .error(defImg)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundPx)))
                .into(imageView);

    }

    public static void loadImageRadius(Context context,String imgUrl, android.widget.ImageView imageView,int round) {
        // Any earlier request on this view is cleared first, so a previous load cannot land after
        // this one.
        Glide.with(context).clear(imageView);
        int roundPx = UIUtils.dip2px(context, round);
        Glide.with(context).load(imgUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundPx)))
                .into(imageView);

    }

    public static void loadImage(Context context, byte[] imgUrl, android.widget.ImageView imageView, int defImg) {
        Glide.with(context).load(imgUrl).into(imageView);

    }

    public static void loadImage(final Context context, String imgUrl, android.widget.ImageView imageView) {
        // A null URL returns without starting a request, leaving the view's current image in
        // place.
        if (imgUrl == null) {return;}
        Glide.with(context).load(imgUrl)
                .into(imageView);
    }

    public static void loadImage(final Context context, Integer resId, android.widget.ImageView imageView) {
        if (resId == null) {return;}
        Glide.with(context).load(resId)
                .into(imageView);
    }

    /**
     * Glide 圆形裁剪并增加边框
     */
    private static class GlideCircleTransformWithBorder extends BitmapTransformation {

        /**
         * mBorderPaint stays null when the context-only constructor is used. In that case no
         * border is drawn and borderColor() reports 0.
         */
        private Paint mBorderPaint;
        private float mBorderWidth;

        public GlideCircleTransformWithBorder(Context context) {
        }

        public GlideCircleTransformWithBorder(Context context, int borderWidth, int borderColor) {
            // borderWidth is in dp and is scaled by the system display density; for example,
            // density 3 and borderWidth 2 give a 6 px stroke.
            mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
            mBorderPaint = new Paint();
            mBorderPaint.setDither(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The cache key, equals and hashCode all use the same width and color. So Glide keeps
            // separate cached results for different borders and shares one for equal transforms.
            messageDigest.update((TAG + ".GlideCircleTransformWithBorder." + mBorderWidth + "." + borderColor()).getBytes(Key.CHARSET));
        }

        private int borderColor() {
            return mBorderPaint == null ? 0 : mBorderPaint.getColor();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof GlideCircleTransformWithBorder)) {
                return false;
            }
            GlideCircleTransformWithBorder other = (GlideCircleTransformWithBorder) o;
            return mBorderWidth == other.mBorderWidth && borderColor() == other.borderColor();
        }

        @Override
        public int hashCode() {
            return 31 * Float.floatToIntBits(mBorderWidth) + borderColor();
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }

            // The square side shrinks by half the border width. For example, a 200x100 source with
            // a 6 px border gives size (int)(100 - 3) = 97, x = (200 - 97) / 2 = 51 and y = (100 -
            // 97) / 2 = 1, a centered square.
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // A pooled bitmap of the same size is reused when available; otherwise a new ARGB_8888
            // bitmap is created.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the square source into a circle of radius size / 2, for example
            // 48.5 for size 97.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            if (mBorderPaint != null) {
                // A stroke is centered on its path, so pulling the radius in by half the width
                // keeps the whole border inside the bitmap: 48.5 - 3 = 45.5, covering 42.5 to
                // 48.5.
                float borderRadius = r - mBorderWidth / 2;
                canvas.drawCircle(r, r, borderRadius, mBorderPaint);
            }
            return result;
        }
    }
}
