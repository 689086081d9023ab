/*
 * Creates, prepares and tears down an SDK pancam session over a given transport; getSession
 * answers null before prepareSession and after destroySession.
 */
package com.dalvalin.icatch.SdkApi;

import android.content.Context;
import android.util.DisplayMetrics;

import com.evsalor.pancam.customer.ICatchPancamSession;
import com.evsalor.pancam.customer.type.ICatchGLColor;
import com.evsalor.pancam.customer.type.ICatchGLDisplayPPI;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.tang.utils.utils.log.LogUtil;

/** The stream channel (preview, remote playback) of one camera: an SDK pancam session. */
public class PanoramaSession {
    private ICatchPancamSession session;

    public boolean prepareSession(ICatchITransport transport, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A fresh session is created on every call, before preparation, so getSession is non-null
        // even when preparation fails.
        session = ICatchPancamSession.createSession();
        try {
            // Passes opaque black as RGBA 0,0,0,255 and the screen's x and y dpi.
            return session.prepareSession(transport, new ICatchGLColor(0, 0, 0, 255),
                    new ICatchGLDisplayPPI(dm.xdpi, dm.ydpi));
        } catch (Exception e) {
            LogUtil.e("PanoramaSession", e);
            return false;
        }
    }

    public ICatchPancamSession getSession() {
        return session;
    }

    public void destroySession() {
        try {
            if (session != null) {
                session.destroySession();
            }
        } catch (Exception e) {
            LogUtil.e("PanoramaSession", e);
        }
        // Cleared even when the SDK throws, so a second destroySession does nothing.
        session = null;
    }
}
