/*
 * Base class that holds a stream provider and a GL object, with helpers that release each one and
 * null its field, so a repeated call does nothing. Finalization releases only the stream provider.
 */
package com.evsalor.pancam.core.feature.utils;

import com.evsalor.pancam.core.feature.gles.ICatchPancamGL;
import com.evsalor.pancam.core.feature.stream.ICatchStreamProvider;

public class AppFeatureUtils {

    protected ICatchStreamProvider streamProvider;
    protected ICatchPancamGL pancamGL;

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        __reset_provider_feature();
    }

    /**
     * An exception from release is printed and ignored, so releaseResource still runs and the
     * field is still cleared.
     */
    protected void __reset_gl_feature() {
        if (pancamGL != null){
            try {
                pancamGL.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pancamGL.releaseResource();
            pancamGL = null;
        }
    }

    protected void __reset_provider_feature() {
        if (streamProvider != null){
            streamProvider.releaseResource();
            streamProvider = null;
        }
    }
}
