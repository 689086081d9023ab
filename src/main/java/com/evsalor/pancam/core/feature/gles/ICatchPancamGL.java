/*
 * Wraps a native panoramic GL renderer, identified by an integer handle, behind ICatchIPancamGL.
 * Almost every method forwards pancamGLID to a static JPancamGL native call and returns its result
 * unchanged. Most methods first check the deprecated flag and throw IchDeprecatedException when it
 * is set. The transform object is fetched lazily from native code and cached in pancamGLTransform.
 * Native resources are removed by releaseResource, which a caller can invoke directly and which
 * finalize also runs when the object is collected.
 */
package com.evsalor.pancam.core.feature.gles;

import com.evsalor.pancam.core.jni.JPancamGL;
import com.evsalor.pancam.core.jni.JPancamGLTransform;
import com.evsalor.pancam.customer.exception.IchGLAlreadyInitedException;
import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.pancam.customer.exception.IchGLNotInitedException;
import com.evsalor.pancam.customer.exception.IchGLPanoramaTypeNotSupportedException;
import com.evsalor.pancam.customer.exception.IchGLSurfaceAlreadySetException;
import com.evsalor.pancam.customer.exception.IchGLSurfaceNotSetException;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.gl.ICatchIPancamGLTransform;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.IchDeprecatedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

public class ICatchPancamGL implements ICatchIPancamGL{

    /**
     * Native handle for this renderer; every JPancamGL call takes it as its first argument.
     */
    private int pancamGLID;
    /**
     * Cached transform. It stays null until getPancamGLTransform receives a non-negative ID from
     * native code.
     */
    private ICatchPancamGLTransform pancamGLTransform;
    /**
     * Native ID of the cached transform; only meaningful once pancamGLTransform is set.
     */
    private int transformID;
    /**
     * When true, every guarded method throws IchDeprecatedException before any native call is
     * made.
     */
    private boolean deprecated = false;

    public ICatchPancamGL(int pancamGLID) {
        this.pancamGLID = pancamGLID;
    }

    /**
     * The superclass finalizer runs first, and any failure from it is only printed.
     * releaseResource runs regardless, so the native handles are still removed at collection.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        releaseResource();

    }

    /**
     * Removes the native renderer and, when one was obtained, its native transform by the
     * transform's own ID.
     */
    public void releaseResource() {
        JPancamGL.removeGL_Jni(this.pancamGLID);
        if (this.pancamGLTransform != null) {
            JPancamGLTransform.removeGLTransform_Jni(this.transformID);
        }
        return;
    }

    /**
     * Returns the cached transform when there is one; otherwise asks native code for a transform
     * ID. A negative ID leaves the cache null, so the method returns null and the next call asks
     * native code again. For example, ID -1 returns null, while ID 3 builds a transform for 3 and
     * caches it for later calls.
     */
    public ICatchIPancamGLTransform getPancamGLTransform() throws IchDeprecatedException{

        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }

        if(pancamGLTransform!=null){
            return pancamGLTransform;
        }

        int pancamGLTransformID = JPancamGL.getPancamGLTransport_Jni(pancamGLID);
        if(pancamGLTransformID>=0) {
            pancamGLTransform = new ICatchPancamGLTransform(pancamGLTransformID);
            transformID = pancamGLTransformID;
        }
        return pancamGLTransform;
    }

    /**
     * Errors such as an already-initialised renderer or an unsupported panorama type come from the
     * native call as the declared exceptions.
     */
    public boolean init() throws IchDeprecatedException,com.evsalor.pancam.customer.exception.IchGLAlreadyInitedException, IchGLPanoramaTypeNotSupportedException {
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGL.init_Jni(pancamGLID);
    }

    /**
     * The panoramaType argument is not forwarded: this only runs init(). The type can be set
     * afterwards with changePanoramaType.
     */
    @Override
    public boolean init(int panoramaType) throws IchDeprecatedException, IchGLAlreadyInitedException, IchGLPanoramaTypeNotSupportedException {
        return init();
    }

    public boolean release() throws IchDeprecatedException,com.evsalor.pancam.customer.exception.IchGLNotInitedException{
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGL.release_Jni(pancamGLID);
    }

    /**
     * Unlike its siblings, this method has no deprecated check and goes straight to native code.
     */
    public boolean changePanoramaType(int panoramaType) throws IchGLPanoramaTypeNotSupportedException, IchGLNotInitedException, IchInvalidArgumentException {
        return JPancamGL.changePanoramaType_Jni(pancamGLID, panoramaType);
    }

    /**
     * Native code receives only the integer from getSurfaceID(), not the context object, together
     * with surfaceType.
     */
    public boolean setSurface(int surfaceType, ICatchISurfaceContext iCatchISurfaceContext) throws IchDeprecatedException, com.evsalor.pancam.customer.exception.IchGLNotInitedException, IchGLSurfaceAlreadySetException {
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGL.setSurface_Jni(pancamGLID,surfaceType,iCatchISurfaceContext.getSurfaceID());
    }

    /**
     * Takes the same surfaceType and getSurfaceID() pair that setSurface passed.
     */
    public boolean removeSurface(int surfaceType, ICatchISurfaceContext iCatchISurfaceContext) throws IchDeprecatedException, IchGLNotInitedException, IchGLSurfaceNotSetException {
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGL.removeSurface_Jni(pancamGLID,surfaceType,iCatchISurfaceContext.getSurfaceID());
    }

    /**
     * Width and height always go through unchanged. Apart from the single remap below, format does
     * too.
     */
    public boolean setFormat(int format, int surfaceWidth, int surfaceHeight) throws IchGLNotInitedException, IchGLFormatNotSupportedException, IchDeprecatedException {
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        // format 130 is passed to the native layer as 149
        if(format==130){
            format = 149;
        }
        return JPancamGL.setFormat_Jni(pancamGLID,format,surfaceWidth,surfaceHeight);
    }

    /**
     * Counterpart of setFormat; it forwards only the handle.
     */
    public boolean clearFormat() throws IchDeprecatedException, IchGLNotInitedException {
        if (deprecated){
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGL.clearFormat_Jni(pancamGLID);
    }
}
