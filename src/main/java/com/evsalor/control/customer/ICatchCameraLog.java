/*
 * Exposes one eagerly created object that forwards log switches, the log file path, debug mode and
 * per-type log levels to static JCameraLog calls, and writes info lines through CoreLogger. It
 * keeps no state of its own, so every setting lives in the layer below.
 */
package com.evsalor.control.customer;

import com.evsalor.control.core.CoreLogger;
import com.evsalor.control.core.jni.JCameraLog;

public class ICatchCameraLog {

	private static ICatchCameraLog instance = new ICatchCameraLog();
	
	private ICatchCameraLog() { }

	public synchronized static ICatchCameraLog getInstance() {
		return instance;
	}

	public void setSystemLogOutput(boolean on) {
		JCameraLog.setSystemLogOutput(on);
	}

	public void setFileLogPath(String path) {
		JCameraLog.setFileLogPath(path);
	}

	public void setFileLogOutput(boolean on) {
		JCameraLog.setFileLogOutput(on);
	}
	
	public void setDebugMode(boolean on) {
		JCameraLog.setDebugMode(on);
	}
	
	public void setLog(int type, boolean on) {
        JCameraLog.setLog(type, on);
    }

	public void setLogLevel(int type, int level) {
		JCameraLog.setLogLevel(type, level);
	}

	public void logI(String tag,String logInfo){
		CoreLogger.logI(tag, logInfo);
	}
}
