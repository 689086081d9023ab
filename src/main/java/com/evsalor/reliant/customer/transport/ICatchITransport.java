/*
 * Marker for the ways a session reaches a camera; the session and config classes pick the native
 * prepare call by testing which transport they were given.
 */
package com.evsalor.reliant.customer.transport;

public interface ICatchITransport {
}
