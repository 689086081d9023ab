/*
 * Switches a native stablization feature on or off and reads its status through an integer handle.
 * Enable and disable return the native boolean as is. getStablizationInfo fetches a JSON string
 * and converts it with DataTypeUtil. The handle is removed by releaseResource, or by finalize when
 * the object is collected.
 */
package com.evsalor.pancam.core.feature.stream;

import com.evsalor.pancam.core.jni.JStreamStablization;
import com.evsalor.pancam.core.jni.extractor.DataTypeUtil;
import com.evsalor.pancam.customer.exception.IchGLNotInitedException;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.type.ICatchGLStablizationInfo;

public class ICatchStreamStablization implements ICatchIStreamStablization {

    /**
     * Native handle passed to every JStreamStablization call.
     */
    private int stablizationID;

    public ICatchStreamStablization(int stablizationID) {
        this.stablizationID = stablizationID;
    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        JStreamStablization.removeStreamStablization_Jni(stablizationID);
    }

    public void releaseResource() {
        JStreamStablization.removeStreamStablization_Jni(stablizationID);
        return;
    }

    @Override
    public boolean enableStablization() throws IchGLNotInitedException {
        return JStreamStablization.enableStablization_Jni(stablizationID);
    }

    @Override
    public boolean disableStablization() throws IchGLNotInitedException {
        return JStreamStablization.disableStablization_Jni(stablizationID);
    }

    /**
     * A native IchGLNotInitedException is caught and printed here, then rethrown to the caller
     * from the fetch step. In that case DataTypeUtil.toStablizationInfo is not reached.
     */
    @Override
    public ICatchGLStablizationInfo getStablizationInfo() throws IchGLNotInitedException {

        String stablizationInfoJson = null;
        try {
            stablizationInfoJson = JStreamStablization.getStablizationInfo_Jni(stablizationID);
        } catch (IchGLNotInitedException e) {
            e.printStackTrace();
            throw e;
        }

        return DataTypeUtil.toStablizationInfo(stablizationInfoJson);
    }

}
