/*
 * Adjusts the view of a native panoramic renderer through an integer transform handle. Instances
 * are built by ICatchPancamGL through the protected constructor, and only when native code hands
 * out a non-negative ID. Each operation checks the deprecated flag, then forwards the handle and
 * its arguments to a static JPancamGLTransform native call. It returns that call's boolean result.
 * finalize removes the native transform.
 */
package com.evsalor.pancam.core.feature.gles;

import com.evsalor.pancam.core.jni.JPancamGLTransform;
import com.evsalor.pancam.customer.gl.ICatchIPancamGLTransform;
import com.evsalor.pancam.customer.type.ICatchGLPoint;
import com.evsalor.reliant.customer.exception.IchDeprecatedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

public class ICatchPancamGLTransform implements ICatchIPancamGLTransform {

    /**
     * Native transform handle passed to every JPancamGLTransform call.
     */
    private int glTransformID;
    /**
     * When true, every guarded operation throws IchDeprecatedException before reaching native
     * code.
     */
    private boolean deprecated = false;

    /**
     * Protected so that instances come from ICatchPancamGL.getPancamGLTransform, which checks that
     * the ID is non-negative first.
     */
    protected ICatchPancamGLTransform(int glTransformID) {
        this.glTransformID = glTransformID;
    }

    /**
     * A failure in the superclass finalizer is only printed; the native transform is removed
     * either way.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        JPancamGLTransform.removeGLTransform_Jni(this.glTransformID );
    }

    /**
     * Forwards only the handle; the meaning of reset is decided on the native side.
     */
    @Override
    public boolean reset() throws IchDeprecatedException {
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.reset_Jni(glTransformID);
    }

    @Override
    public boolean locate(float viewAngleAdjust) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.locate_Jni(glTransformID,viewAngleAdjust);
    }

    /**
     * multiple is passed as is. Any range checking happens in native code, which may throw
     * IchInvalidArgumentException.
     */
    @Override
    public boolean scale(float multiple) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.scale_Jni(glTransformID,multiple);
    }

    /**
     * scaleY is never read, so scale(2f, 3f) behaves exactly like scale(2f), including the
     * deprecated check.
     */
    @Override
    public boolean scale(float scaleX, float scaleY) throws IchDeprecatedException, IchInvalidArgumentException {
        return scale(scaleX);
    }

    /**
     * The two points are flattened into four floats in the order previous x, previous y, now x,
     * now y. A null point fails on its getter before native code runs.
     */
    @Override
    public boolean rotate(ICatchGLPoint previous, ICatchGLPoint now) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.rotate_Jni(this.glTransformID, previous.getX(),previous.getY(),now.getX(),now.getY());
    }

    /**
     * Only types 0 to 3 are accepted, and each is forwarded as the same integer. Any other value,
     * such as 4 or -1, throws IchInvalidArgumentException without a native call. The deprecated
     * check still comes first.
     */
    @Override
    public boolean rotate(int type, float x, float y, float z, long timestamp) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }

        switch (type){
            case 0:
                return JPancamGLTransform.rotate_Jni(this.glTransformID, 0,x,y,z,timestamp);
            case 1:
                return JPancamGLTransform.rotate_Jni(this.glTransformID, 1,x,y,z,timestamp);
            case 2:
                return JPancamGLTransform.rotate_Jni(this.glTransformID, 2,x,y,z,timestamp);
            case 3:
                return JPancamGLTransform.rotate_Jni(this.glTransformID, 3,x,y,z,timestamp);
            default:
                throw new IchInvalidArgumentException("The rotation not supported now, the degree should matches landscape or portrait.");
        }
    }

    /**
     * Forwards one x, y, z sample and its timestamp unchanged. updateAccel below does the same
     * through its own native call.
     */
    @Override
    public boolean updateGyro(float x, float y, float z, long timestamp) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.updateGyro_Jni(this.glTransformID, x,y,z,timestamp);
    }

    @Override
    public boolean updateAccel(float x, float y, float z, long timestamp) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.updateAccel_Jni(this.glTransformID, x,y,z,timestamp);
    }
}
