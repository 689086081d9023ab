/*
 * Holds one filter choice for display. The image resource id, label and MagicFilterType are fixed
 * at construction, and the select flag is the only value setSelect can change afterwards.
 */
package com.tang.main.data_cam;

import com.seu.magicfilter.utils.MagicFilterType;

/** 图片滤镜项：img 预览图，text 名称，filterType 滤镜 */
public class FilterBean {
    private final int img;
    private final String text;
    private final MagicFilterType filterType;
    /**
     * The only mutable field; it marks whether this item is currently chosen.
     */
    private boolean select;

    public FilterBean(int img, String text, MagicFilterType filterType, boolean select) {
        this.img = img;
        this.text = text;
        this.filterType = filterType;
        this.select = select;
    }

    public int getImg() {
        return img;
    }

    public String getText() {
        return text;
    }

    public MagicFilterType getFilterType() {
        return filterType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
