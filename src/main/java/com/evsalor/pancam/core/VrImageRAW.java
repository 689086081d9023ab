/*
 * Holds one raw image as byte buffers keyed by plane, sized from a format code and the image width
 * and height. init must run first: it stores the format and size and allocates either one
 * four-byte-per-pixel buffer (formats 148, 149) or three Y, U and V planes (150, 151). putData
 * then fills those buffers from a ByteBuffer in plane order, and getData and getDataSize read them
 * back. calculateDataSize supplies every byte count.
 */
package com.evsalor.pancam.core;

import com.evsalor.pancam.core.util.VrLogger;
import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class VrImageRAW {

    public static final int VR_RAW_IMAGE_KEY_A_RGB = 0x0001;
    public static final int VR_RAW_IMAGE_KEY_RGB_A = 0x0002;

    public static final int VR_RAW_IMAGE_KEY_YUV_Y = 0x0011;
    public static final int VR_RAW_IMAGE_KEY_YUV_U = 0x0012;
    public static final int VR_RAW_IMAGE_KEY_YUV_V = 0x0013;

    /**
     * Set only by init; putData, getDataSize and calculateDataSize all read these three fields.
     */
    private int format;
    private int imageW;
    private int imageH;
    /**
     * Maps a VR_RAW_IMAGE_KEY_* value to its buffer; putData and getData throw for a key with no
     * buffer.
     */
    private Map<Integer, byte[]> imageData = new HashMap<>();

    public boolean init(int imageFormat, int imageW, int imageH) throws IchInvalidArgumentException, IchGLFormatNotSupportedException {
        if (imageW <= 0 || imageH <= 0) {
            throw new IchInvalidArgumentException("The imageW and imageH must be less or equal than zero.");
        }

        this.imageW = imageW;
        this.imageH = imageH;
        this.format = imageFormat;
        VrLogger.logI("vrImage_init", "imageW: " + imageW + ", imageH: " + imageH);

        // 148 and 149: packed four-byte pixel formats held in a single buffer
        if (this.format == 148 ||
                this.format == 149) {
            // The key is passed as 0x00 because calculateDataSize ignores the key for formats 148
            // and 149.
            int dataSize = this.calculateDataSize(this.format, 0x00, imageW, imageH);
            byte[] buffer = new byte[dataSize];
            int argbKey = (this.format == 148) ? VR_RAW_IMAGE_KEY_A_RGB : VR_RAW_IMAGE_KEY_RGB_A;

            /**
             * reset the buffer:
             */
            imageData.clear();
            imageData.put(argbKey, buffer);

        } else if (this.format == 150 ||
                this.format == 151) {
            // 150 and 151: YUV formats held as separate Y, U and V planes
            int ySize = this.calculateDataSize(this.format, VR_RAW_IMAGE_KEY_YUV_Y, imageW, imageH);
            int uSize = this.calculateDataSize(this.format, VR_RAW_IMAGE_KEY_YUV_U, imageW, imageH);
            int vSize = this.calculateDataSize(this.format, VR_RAW_IMAGE_KEY_YUV_V, imageW, imageH);

            byte[] bufferY = new byte[ySize];
            byte[] bufferU = new byte[uSize];
            byte[] bufferV = new byte[vSize];
            imageData.put(VR_RAW_IMAGE_KEY_YUV_Y, bufferY);
            imageData.put(VR_RAW_IMAGE_KEY_YUV_U, bufferU);
            imageData.put(VR_RAW_IMAGE_KEY_YUV_V, bufferV);
        } else {
            // Format, width and height are already stored when this throws, but no buffer is
            // allocated for the new format.
            throw new IchGLFormatNotSupportedException("This format not supported by VrImage, index: " + this.format);
        }
        return true;
    }

    public boolean putData(ByteBuffer dataBuffer) throws IchInvalidArgumentException, IchNotSupportedException {
        // Counts from the buffer's current position; each plane read below advances that position,
        // so Y, U and V are taken back to back.
        int totalSize = dataBuffer.remaining();
        if (this.format == 148) {
            return this.putData(VR_RAW_IMAGE_KEY_A_RGB, dataBuffer, totalSize);
        } else if (this.format == 149) {
            return this.putData(VR_RAW_IMAGE_KEY_RGB_A, dataBuffer, totalSize);
        } else if (this.format == 150 ||
                this.format == 151) {
            int ySize = this.calculateDataSize(this.format, VR_RAW_IMAGE_KEY_YUV_Y, this.imageW, this.imageH);
            int uSize = this.calculateDataSize(this.format, VR_RAW_IMAGE_KEY_YUV_U, this.imageW, this.imageH);

            if (!this.putData(VR_RAW_IMAGE_KEY_YUV_Y, dataBuffer, totalSize)) {
                return false;
            }

            // Example for format 150 at 4x2 with 12 bytes remaining: Y takes 8, U gets totalSize 4
            // and takes 2, then V gets 12 - 10 = 2 and takes 2.
            if (!this.putData(VR_RAW_IMAGE_KEY_YUV_U, dataBuffer, totalSize - ySize)) {
                return false;
            }

            int consumedSize = ySize;
            // For format 151 at 4x2 with 16 bytes remaining, U takes 4 from position 8, then the
            // position returns to 8 and V takes 4 from there with totalSize 8.
            if (this.format == 151) {
                // the V data is read again starting right after the Y plane
                dataBuffer.position(ySize);
            } else {
                consumedSize += uSize;
            }

            return this.putData(VR_RAW_IMAGE_KEY_YUV_V, dataBuffer, totalSize - consumedSize);
        }
        throw new IchNotSupportedException("The image format is not supported by evsalor VR SDK");
    }

    /**
     * totalSize is the caller's count of bytes still usable, not checked against the buffer; if it
     * exceeds what remains, ByteBuffer.get throws BufferUnderflowException.
     */
    public boolean putData(int key, ByteBuffer dataBuffer, int totalSize) throws IchInvalidArgumentException {
        int keySize = this.calculateDataSize(this.format, key, this.imageW, this.imageH);
        if (keySize > totalSize + 1) {
            throw new IchInvalidArgumentException("The buffer does not contains enough data.");
        }

        // One byte of shortfall is tolerated: keySize 8 with totalSize 7 copies 7 bytes and leaves
        // the last byte of the target buffer as it was.
        int getSize = (keySize == totalSize + 1) ? totalSize : keySize;
        byte[] buffer = imageData.get(key);
        if (buffer == null) {
            throw new IchInvalidArgumentException("Invalid key, not buffer bounded with image key: " + key);
        }

        dataBuffer.get(buffer, 0, getSize);
        return true;
    }

    /**
     * Returns the stored array itself, so writes to it change this image's data.
     */
    public byte[] getData(int key) throws IchInvalidArgumentException {
        byte[] buffer = imageData.get(key);
        if (buffer == null) {
            throw new IchInvalidArgumentException("Invalid key, not buffer bounded with image key: " + key);
        }
        return buffer;
    }

    public int getDataSize(int key) {
        return this.calculateDataSize(this.format, key, this.imageW, this.imageH);
    }

    /**
     * Example at 4x2: formats 148/149 give 32 for any key; Y gives 8; U and V give 2 under format
     * 150 (scale 0.25) and 4 otherwise (scale 0.5); any other key gives 0.
     */
    private int calculateDataSize(int format, int key, int imageW, int imageH) {
        if (format == 148 ||
                format == 149) {
            return imageW * imageH * 4;
        } else {
            if (key == VR_RAW_IMAGE_KEY_YUV_Y) {
                return (imageW * imageH);
            } else {
                double scale = 0.5;
                if (format == 150) {
                    scale = 0.25;
                }

                if (key == VR_RAW_IMAGE_KEY_YUV_U || key == VR_RAW_IMAGE_KEY_YUV_V) {
                    // The product is a double truncated toward zero, so 3x3 under format 150 gives
                    // 2 bytes, not 2.25.
                    return (int) (imageW * imageH * scale);
                } else {
                    return 0;
                }
            }
        }
    }
}
