/*
 * USB mass-storage (SCSI) transport; the native side finds the device itself.
 */
package com.evsalor.reliant.customer.transport;

public class ICatchUsbScsiTransport implements ICatchITransport {
}
