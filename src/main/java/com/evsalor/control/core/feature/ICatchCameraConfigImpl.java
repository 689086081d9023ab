/*
 * Records which kind of transport a camera connection uses, and the address or USB identifiers
 * that go with it, then lets each setting call pass those values to the JCameraConfig native
 * bridge. The constructor does all the capture once, and each method afterwards forwards the same
 * five identifying values, transport type, IP address, vendor ID, product ID and file descriptor,
 * along with its own arguments. Fields that a given transport does not fill keep their Java
 * defaults, null or zero.
 */
package com.evsalor.control.core.feature;

import com.evsalor.control.core.jni.JCameraConfig;
import com.evsalor.control.customer.ICatchCameraConfig;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.transport.ICatchUVCBulkTransport;
import com.evsalor.reliant.customer.transport.ICatchUVCIsoTransport;
import com.evsalor.reliant.customer.transport.ICatchUsbScsiTransport;

public class ICatchCameraConfigImpl implements ICatchCameraConfig {

    /**
     * Codes passed to the native layer so it knows which of the other identifying fields apply; a
     * transport matching none of the four leaves transportType at 0.
     */
    private static final int TRANSPORT_TYPE_NET_COMMON = 1;
    private static final int TRANSPORT_TYPE_UVC_ISO = 2;
    private static final int TRANSPORT_TYPE_UVC_BULK = 3;
    private static final int TRANSPORT_TYPE_MSDC_SCSI = 4;

    private int transportType;
    private String ipAddr;
    private int vendorID;
    private int productID;
    private int fileDescriptor;


    public ICatchCameraConfigImpl(ICatchITransport transport) {

        // These are separate ifs, not else-ifs, so an object matching several types ends with the
        // last matching code while keeping fields set by earlier branches.
        if (transport instanceof ICatchINETTransport) {

            transportType = TRANSPORT_TYPE_NET_COMMON;
            ipAddr = ((ICatchINETTransport) transport).getIpAddress();

        }

        if (transport instanceof ICatchUVCIsoTransport) {

            transportType = TRANSPORT_TYPE_UVC_ISO;
            ICatchUVCIsoTransport isoTransport = (ICatchUVCIsoTransport) transport;
            vendorID = isoTransport.getVendorID();
            productID = isoTransport.getProductID();
            fileDescriptor = isoTransport.getFileDescriptor();

        }

        // Bulk and SCSI transports record only the type; ipAddr stays null and the vendor, product
        // and descriptor values stay 0.
        if (transport instanceof ICatchUVCBulkTransport) {
            transportType = TRANSPORT_TYPE_UVC_BULK;
        }

        if(transport instanceof ICatchUsbScsiTransport){
            transportType = TRANSPORT_TYPE_MSDC_SCSI;
        }

    }

    @Override
    public boolean setConnectionCheckParam(int connTimeout, double timeout, int timeoutCount) {
        return JCameraConfig.setConnectionCheckParam_Jni(
                transportType, ipAddr, vendorID, productID, fileDescriptor,
                connTimeout, timeout, timeoutCount);
    }

    @Override
    public boolean setConnectionCheckParam(int connTimeout) {
        // Passes connTimeout twice to the seven-argument native overload, so the single value
        // serves as both timing arguments.
        return JCameraConfig.setConnectionCheckParam_Jni(
                transportType, ipAddr, vendorID, productID, fileDescriptor,
                connTimeout, connTimeout);
    }

    @Override
    public int getPtpTimeoutCheckCount() {
        return JCameraConfig.getPtpTimeoutCheckCount_Jni(
                transportType, ipAddr, vendorID, productID, fileDescriptor);
    }

    @Override
    public double getPtpTimeoutCheckIntervalInSecs() {
        return JCameraConfig.getPtpTimeoutCheckIntervalInSecs_Jni(
                transportType, ipAddr, vendorID, productID, fileDescriptor);
    }

    @Override
    public boolean enablePTPIP() {
        return JCameraConfig.enablePTPIP_Jni(
                transportType, ipAddr, vendorID, productID, fileDescriptor);
    }

    @Override
    public boolean disablePTPIP() {
        return JCameraConfig.disablePTPIP_Jni(
                transportType, ipAddr, vendorID, productID, fileDescriptor);
    }

    @Override
    public boolean enableSocketIO() {
        return JCameraConfig.enableSocketIO_Jni(
                transportType, ipAddr, vendorID, productID, fileDescriptor);
    }

    @Override
    public boolean disableSocketIO() {
        return JCameraConfig.disableSocketIO_Jni(
                transportType, ipAddr, vendorID, productID, fileDescriptor);
    }

    @Override
    public boolean enablePTPReconnection(boolean enable){
        // One call covers both directions, with the flag choosing on or off, unlike the paired
        // enable and disable methods above.
        return  JCameraConfig.enablePtpReconnect_Jni(transportType, ipAddr,vendorID, productID, fileDescriptor,enable);
    }
}
