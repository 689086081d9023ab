/*
 * Marker for an app-supplied audio decoder set through ICatchPancamConfig.setAudioDecoder.
 */
package com.evsalor.pancam.customer.decoder;

public interface ICatchIStreamAudioDecoder {
}
