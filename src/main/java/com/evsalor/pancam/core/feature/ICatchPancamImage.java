/*
 * Wraps one native session ID and forwards rendering requests to JPancamImage native calls:
 * drawing straight to a surface, GL rendering through an ICatchPancamGL handle, image updates and
 * clearing. At most one ICatchPancamGL is kept, and enabling either render mode first releases and
 * drops any existing one. Both update paths hand the native side the pixel bytes, a format code,
 * the width and height, and a byte count of width times height times 4.
 */
package com.evsalor.pancam.core.feature;

import android.graphics.Bitmap;

import com.evsalor.pancam.core.feature.gles.ICatchPancamGL;
import com.evsalor.pancam.core.jni.JPancamImage;
import com.evsalor.pancam.customer.ICatchIPancamImage;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.pancam.customer.type.ICatchGLImage;
import com.evsalor.pancam.customer.type.ICatchGLImageRaw;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;

import java.nio.ByteBuffer;

/**
 * Renders images for a session of the native module.
 */
public final class ICatchPancamImage implements ICatchIPancamImage {
    private int sessionID;
    /**
     * Null until enableGLRender gets a non-negative native handle; each enableRender or
     * enableGLRender call releases and clears it first.
     */
    private ICatchPancamGL pancamGL;

    /**
     * init with the session for native module.
     * @param sessionID session for native.
     */
    public ICatchPancamImage(int sessionID)
    {
        this.sessionID = sessionID;
    }

    /**
     * Calls only releaseResource, not release, and keeps the reference, unlike the enable methods
     * which call both and then null it.
     */
    public void releaseResource() {
        if (this.pancamGL != null) {
            this.pancamGL.releaseResource();
        }
    }

    /**
     *
     * @param context Which context will be used for drawing stuff.
     * @return true, render enabled.
     */
    @Override
    public boolean enableRender(ICatchISurfaceContext context) {
        try {
            if (this.pancamGL != null) {
                // A failing release is caught on its own so that releaseResource and clearing the
                // field still happen.
                try {
                    this.pancamGL.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.pancamGL.releaseResource();
                this.pancamGL = null;
            }
            // A session or argument error from the native call is printed and reported as false.
            return JPancamImage.enableRender_Jni(this.sessionID, context.getSurfaceID());
        } catch (IchInvalidSessionException e) {
            e.printStackTrace();
        } catch (IchInvalidArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public ICatchIPancamGL enableGLRender() {
        return this.enableGLRender(1);
    }

    @Override
    public ICatchIPancamGL enableGLRender(int mode) {
        if (this.pancamGL != null) {
            try {
                this.pancamGL.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.pancamGL.releaseResource();
            this.pancamGL = null;
        }
        // If the native call throws or returns a negative handle, pancamGL stays null from the
        // release above, so null is returned.
        int gl_handle = -1;
        try {
            gl_handle = JPancamImage.enableGLRender_Jni(this.sessionID, mode);
            if (gl_handle >= 0) {
                this.pancamGL = new ICatchPancamGL(gl_handle);
            }
        } catch (IchInvalidSessionException e) {
            e.printStackTrace();
        } catch (IchInvalidArgumentException e) {
            e.printStackTrace();
        }
        return this.pancamGL;
    }

    @Override
    public ICatchIStreamProvider disableRender() throws IchInvalidSessionException, IchPermissionDeniedException {
        // Every call throws, whatever the session state.
        throw new IchPermissionDeniedException("this operation not supported.");
    }

    @Override
    public boolean update(ICatchGLImage yuvImage) throws IchInvalidArgumentException {
        return this.update(yuvImage, 0.0f);
    }

    @Override
    public boolean update(ICatchGLImage yuvImage, float timestamp) throws IchInvalidArgumentException {
        boolean ret = false;
        if (yuvImage == null || yuvImage.getPicture() == null) {
            throw new IchInvalidArgumentException("The image should not null.");
        }

        Bitmap bitmap = yuvImage.getPicture();
        // The buffer is sized by the bitmap's own byte count and filled by copyPixelsToBuffer; its
        // backing array is what goes to the native side.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] byteArray = byteBuffer.array();
        // Example: a 100x50 bitmap gives 20000, passed alongside the fixed format 149 whatever the
        // bitmap's pixel layout.
        int totalSize = bitmap.getWidth() * bitmap.getHeight() * 4;
        ret = JPancamImage.update_Jni(
                this.sessionID,
                149,
                bitmap.getWidth(),
                bitmap.getHeight(),
                byteArray,
                totalSize,
                timestamp);
        return ret;
    }

    @Override
    public boolean update(ICatchGLImageRaw yuvImage) throws IchInvalidArgumentException {
        return this.update(yuvImage, 0.0f);
    }

    @Override
    public boolean update(ICatchGLImageRaw yuvImage, float timestamp) throws IchInvalidArgumentException {
        boolean ret = false;
        if (yuvImage == null) {
            throw new IchInvalidArgumentException("The image should not null.");
        }
        // The count is width times height times 4 whatever getFormat returns; a 4x2 image gives
        // 32.
        int totalSize = yuvImage.getImageW() * yuvImage.getImageH() * 4;
        ret = JPancamImage.update_Jni(
                this.sessionID,
                yuvImage.getFormat(),
                yuvImage.getImageW(),
                yuvImage.getImageH(),
                yuvImage.getBuffer(),
                totalSize,
                timestamp);

        return ret;
    }

    @Override
    public boolean clear() {
        // Passes the native result straight through, with no exception handling here.
        return JPancamImage.clear_Jni(this.sessionID);
    }
}
