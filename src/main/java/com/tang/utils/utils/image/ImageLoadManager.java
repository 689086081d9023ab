/*
 * Stores the image domain that MKImage prefixes to partial image paths.
 */
package com.tang.utils.utils.image;

public class ImageLoadManager {
    public static String imageDomain ;//图片加载的域名
    public static void init(String imageDoamin){
        ImageLoadManager.imageDomain=imageDoamin;
    }
}
