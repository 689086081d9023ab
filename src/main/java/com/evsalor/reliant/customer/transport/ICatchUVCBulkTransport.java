/*
 * USB video class transport over bulk endpoints; the native side finds the device itself.
 */
package com.evsalor.reliant.customer.transport;

public class ICatchUVCBulkTransport implements ICatchITransport {
}
