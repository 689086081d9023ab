/*
 * Loads images into ImageView targets through Glide. The URL-based methods pass
 * ImageLoadManager.imageDomain to MKImageLoad as the prefix for relative paths, so
 * ImageLoadManager.init should run before them. The drawable-id and Uri overloads skip the domain
 * entirely.
 */
package com.tang.utils.utils.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.signature.ObjectKey;

public class MKImage {
    /**
     * @param partUrl 网络图片的一部分
     */
    public static void loadImageView(Context context, String partUrl, ImageView imgView) {
        MKImageLoad.loadImageView(context, ImageLoadManager.imageDomain, partUrl,imgView);
    }

    public static void loadRoundImageView(Context context, String partUrl, ImageView imgView,int roundCorner) {
        // roundCorner is passed on unchanged as the radius; 0 means no rounded corners.
        MKImageLoad.loadImageView(context, ImageLoadManager.imageDomain, partUrl,imgView,roundCorner);
    }

    public static void loadImageView(Context context, String partUrl, ImageView imgView, int defaultImgId, int errorImgId) {
        // Radius 0 is passed, so these custom placeholder and error images load without rounding.
        MKImageLoad.loadImageView(context, ImageLoadManager.imageDomain, partUrl, imgView,defaultImgId,errorImgId,0);
    }
    public static void loadCircleImg(Context context, String partUrl, ImageView imgView) {
        MKImageLoad.loadCirleImg(context, ImageLoadManager.imageDomain, partUrl,imgView);
    }

    public static void loadCircleImg(Context context, int drawableId, ImageView imgView) {
        Glide.with(context).load(drawableId).transform(new CircleCrop()).into(imgView);
    }
    public static void loadCircleImg(Context context, int drawableId, ImageView imgView, String urlMaker) {
        // The ObjectKey from urlMaker joins the cache key, so a new value makes Glide load the
        // same drawable again instead of reusing the cached result.
        Glide.with(context)
                .load(drawableId)
                .transform(new CircleCrop())
                .signature(new ObjectKey(urlMaker))
                .into(imgView);
    }


    public static void loadCirleImgWithBorder(Context context, String partUrl, ImageView imgView,int borderWidth,int borderColor) {
        MKImageLoad.loadCirleImgWithBorder(context, ImageLoadManager.imageDomain, partUrl,imgView,borderWidth,borderColor);
    }

    public static void loadUriImageView(Context context, Uri uri, ImageView imgView) {
        MKImageLoad.loadImageView(context, uri, imgView);
    }

    public static void loadImageView(Context context, int drawableId, ImageView imgView) {
        MKImageLoad.loadImageView(context, drawableId, imgView);
    }
}
