// Stand-in for MagicFilter (GL filters; the library is not served): the filters, each a simple colour matrix.
package com.seu.magicfilter.utils;

import android.graphics.ColorMatrix;

public enum MagicFilterType {
    NONE(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0}),
    WARM(new float[]{1.1f, 0, 0, 0, 20, 0, 1, 0, 0, 5, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0}),
    COOL(new float[]{0.85f, 0, 0, 0, 0, 0, 1, 0, 0, 5, 0, 0, 1.1f, 0, 20, 0, 0, 0, 1, 0}),
    ANTIQUE(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0}),
    BLACKCAT(new float[]{0.3f, 0.59f, 0.11f, 0, 0, 0.3f, 0.59f, 0.11f, 0, 0, 0.3f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0}),
    SUNSET(new float[]{1.2f, 0, 0, 0, 10, 0, 0.95f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0}),
    LATTE(new float[]{1.05f, 0.05f, 0, 0, 15, 0.05f, 1, 0, 0, 10, 0, 0, 0.9f, 0, 5, 0, 0, 0, 1, 0});

    private final float[] matrix;

    MagicFilterType(float[] matrix) { this.matrix = matrix; }

    public ColorMatrix colorMatrix() { return new ColorMatrix(matrix); }
}
