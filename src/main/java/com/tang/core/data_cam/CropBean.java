/*
 * A crop option whose only mutable field is select. ratio is null for free cropping, and "4:3"
 * holds 4/3, about 1.333.
 */
package com.tang.core.data_cam;

/** 图片裁剪比例项：type 0 自由裁剪，1 固定比例 ratio（宽/高） */
public class CropBean {
    private final String text;
    private final int type;
    private final Float ratio;
    private boolean select;

    public CropBean(String text, int type, Float ratio, boolean select) {
        this.text = text;
        this.type = type;
        this.ratio = ratio;
        this.select = select;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public Float getRatio() {
        return ratio;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
