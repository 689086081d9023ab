/*
 * Control client of a pancam session, handed out by ICatchPancamSession.getControl. The app calls
 * nothing on it; camera commands go through the control half (ICatchCameraControl).
 */
package com.evsalor.pancam.customer;

public interface ICatchIPancamControl {
}
