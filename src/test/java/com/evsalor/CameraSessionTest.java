/*
 * Robolectric tests of the camera session's customer API against IcatchCamera. Setup fakes a Wi-Fi
 * connection whose gateway is 127.0.0.1. The first test prepares a session over an INET transport
 * to that address, then has its property client read, list and change settings. After
 * destroySession the client must throw. The second test marks the camera unreachable and expects
 * preparation to fail.
 */
package com.evsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evsalor.control.customer.ICatchCameraProperty;
import com.evsalor.control.customer.ICatchCameraSession;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import standin.icatch.IcatchCamera;

/** A session opened through the SDK's customer API reads and changes camera settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraSessionTest {

	@Before
	public void camera() {
		// Called before each test because a test assigns the static IcatchCamera.reachable field
		// directly.
		IcatchCamera.reset();
		// the phone on the camera's Wi-Fi, its router at 127.0.0.1
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("STANDIN-CAM");
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007F;
		shadowOf(wifi).setDhcpInfo(dhcp);
	}

	@Test
	public void openSessionReadAndChangeSettings() throws Exception {
		ICatchCameraSession session = ICatchCameraSession.createSession();
		assertTrue(session.prepareSession(new ICatchINETTransport("127.0.0.1", "127.0.0.1")));
		assertTrue(session.checkConnection());

		ICatchCameraProperty property = session.getPropertyClient();
		// The expected string is the SSID given to the shadow Wi-Fi info in camera().
		assertEquals("STANDIN-CAM", property.getCurrentStringPropertyValue(0xD83C));
		assertEquals(Arrays.asList(0, 1, 2, 3), property.getSupportedPropertyValues(0xD7B2));
		// 3 is in the list read on the line above, so the set succeeds; 9, tried below, is not in
		// it.
		assertTrue(property.setPropertyValue(0xD7B2, 3));
		assertEquals(3, property.getCurrentPropertyValue(0xD7B2));
		// a value outside the supported list is refused and the setting stays
		assertFalse(property.setPropertyValue(0xD7B2, 9));
		assertEquals(3, property.getCurrentPropertyValue(0xD7B2));

		session.destroySession();
		try {
			// Any answer here reaches the AssertionError below, which is not an
			// IchInvalidSessionException, so it escapes the catch and fails the test.
			property.getCurrentPropertyValue(0xD7B2);
			throw new AssertionError("closed session answered");
		} catch (IchInvalidSessionException expected) {
		}
	}

	@Test
	public void unreachableCameraDoesNotOpen() throws Exception {
		// Set before the session is created, so prepareSession sees an unreachable camera and
		// returns false.
		IcatchCamera.reachable = false;
		assertFalse(ICatchCameraSession.createSession().prepareSession(new ICatchINETTransport("127.0.0.1", "127.0.0.1")));
	}
}
