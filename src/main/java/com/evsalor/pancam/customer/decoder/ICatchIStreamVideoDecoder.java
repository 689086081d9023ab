/*
 * Marker for an app-supplied video decoder set through ICatchPancamConfig.setVideoDecoder.
 */
package com.evsalor.pancam.customer.decoder;

public interface ICatchIStreamVideoDecoder {
}
