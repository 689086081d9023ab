/*
 * Hands out shared camera config and camera assist objects, caching one of each kind for USB-style
 * transports (SCSI, UVC bulk, UVC iso) and one for network transports. Each getter checks the
 * transport's concrete type, then reuses the cached object only if it was built for the same
 * transport instance, compared by reference. Otherwise it builds a new one and remembers that
 * transport. Both getters synchronize on the single factory, so cache checks and replacements
 * never interleave.
 */
package com.evsalor.control.core.feature;

import com.evsalor.control.customer.ICatchCameraAssist;
import com.evsalor.control.customer.ICatchCameraConfig;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.transport.ICatchUVCBulkTransport;
import com.evsalor.reliant.customer.transport.ICatchUVCIsoTransport;
import com.evsalor.reliant.customer.transport.ICatchUsbScsiTransport;

public class ICatchSingletonFactory {
	/**
	 * Created eagerly when the class loads, and the private constructor keeps this the only
	 * instance.
	 */
	private static ICatchSingletonFactory singletonFactory = new ICatchSingletonFactory();
	private ICatchCameraConfig cameraConfigUsb, cameraConfigNet;
	private ICatchITransport configUsbTransport, configNetTransport;
	private ICatchCameraAssist cameraAssistUsb, cameraAssistNet;
	private ICatchITransport assistUsbTransport, assistNetTransport;

	private ICatchSingletonFactory() {
	}

	public static ICatchSingletonFactory getInstance() {
		return singletonFactory;
	}
	
	public synchronized ICatchCameraConfig getCameraConfig(ICatchITransport transport) throws IchInvalidArgumentException {
		if (transport == null) {
			throw new IchInvalidArgumentException("Transport should not be null.");
		}

		if ((transport instanceof ICatchUsbScsiTransport) 
				|| (transport instanceof ICatchUVCBulkTransport)
				|| (transport instanceof ICatchUVCIsoTransport)) {
			// Only the last transport is remembered, so calls with transport A, then B, then A
			// build three separate objects.
			if (cameraConfigUsb == null || configUsbTransport != transport) {
				cameraConfigUsb = new ICatchCameraConfigImpl(transport);
				configUsbTransport = transport;
			}
			
			return cameraConfigUsb;
		} else if (transport instanceof ICatchINETTransport) {
			if (cameraConfigNet == null || configNetTransport != transport) {
				cameraConfigNet = new ICatchCameraConfigImpl(transport);
				configNetTransport = transport;
			}
			
			return cameraConfigNet;
		} else {
			// Any non-null transport of a type other than the four listed ends up here.
			throw new IchInvalidArgumentException("Transport Not supported.");
		}
	}
	
	public synchronized ICatchCameraAssist getCameraAssist(ICatchITransport transport) throws IchInvalidArgumentException {
		if (transport == null) {
			throw new IchInvalidArgumentException("Transport should not be null.");
		}

		if ((transport instanceof ICatchUsbScsiTransport) 
				|| (transport instanceof ICatchUVCBulkTransport)
				|| (transport instanceof ICatchUVCIsoTransport)) {
			// The assist cache is separate from the config cache, so changing transports here
			// leaves the cached config object alone.
			if (cameraAssistUsb == null || assistUsbTransport != transport) {
				cameraAssistUsb = new ICatchCameraAssistImpl(transport);
				assistUsbTransport = transport;
			}
			
			return cameraAssistUsb;
		} else if (transport instanceof ICatchINETTransport) {
			if (cameraAssistNet == null || assistNetTransport != transport) {
				cameraAssistNet = new ICatchCameraAssistImpl(transport);
				assistNetTransport = transport;
			}
			
			return cameraAssistNet;
		} else {
			throw new IchInvalidArgumentException("Transport Not supported.");
		}
	}
}
