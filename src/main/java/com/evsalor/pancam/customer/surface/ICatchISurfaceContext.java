/*
 * A drawing surface registered with the SDK renderer, named by its ID in native calls.
 */
package com.evsalor.pancam.customer.surface;

public interface ICatchISurfaceContext {
	int getSurfaceID();
}
