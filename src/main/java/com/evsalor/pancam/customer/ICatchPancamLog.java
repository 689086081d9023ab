package com.evsalor.pancam.customer;

import com.evsalor.pancam.core.jni.JPancamLog;

/**
 * The <code>PancamLog</code> class used to log info.
 */
public final class ICatchPancamLog {

	private static ICatchPancamLog instance = new ICatchPancamLog();

	/**
	 * New a <code>PancamLog</code>.
	 */
	private ICatchPancamLog() {

	}

	/**
	 * Get the instance of <code>PancamLog</code>.
	 * 
	 * @return return the instance of <code>PancamLog</code>.
	 */
	public synchronized static ICatchPancamLog getInstance() {
		return instance;
	}

	/**
	 * set system log output.
	 * 
	 * @param enable
	 *            <code>true</code> Enables system log output,
	 *            <code>false</code> disables system log output.
	 */
	public void setSystemLogOutput(boolean enable) {
		JPancamLog.setSystemLogOutput(enable);
	}

	/**
	 * Set the file path of log.
	 * 
	 * @param path
	 *            the destination path of log.
	 */
	public void setFileLogPath(String path) {
		JPancamLog.setFileLogPath(path);
	}

	/**
	 * Set the output file log.
	 * 
	 * @param enable
	 *            <code>true</code> Enables log record, <code>false</code>
	 *            disables log record.
	 */
	public void setFileLogOutput(boolean enable) {
		JPancamLog.setFileLogOutput(enable);
	}

	/**
	 * Set the debug mode.
	 * 
	 * @param enable
	 *            <code>true</code> Enables debug model, <code>false</code>
	 *            disables debug model.
	 */
	public void setDebugMode(boolean enable) {
		JPancamLog.setDebugMode(enable);
	}

	/**
	 * Enables or disables a log type.
	 * 
	 * @param logType
	 *            select log type.
	 * @param enable
	 *            <code>true</code> Enables log, <code>false</code> disables
	 *            log.
	 */
	public void setLog(int logType, boolean enable) {
		JPancamLog.setLog(logType, enable);
	}

	/**
	 * Set log level.
	 * 
	 * @param logType
	 *            select log type.
	 * @param logLevel
	 *            select log level.
	 * 
	 */
	public void setLogLevel(int logType, int logLevel) {
		JPancamLog.setLogLevel(logType, logLevel);
	}

	/**
	 * Write info log message.
	 * 
	 * @param tag
	 *            the TAG of log message.
	 * @param msg
	 *            the message for record.
	 */
	public void logI(String tag, String msg) {
		JPancamLog.writeLog(1, tag, msg);
	}

	/**
	 * Write warning log message.
	 * 
	 * @param tag
	 *            the tag of log message.
	 * @param msg
	 *            the message for record.
	 */
	public void logW(String tag, String msg) {
		JPancamLog.writeLog(3, tag, msg);
	}

	/**
	 * Write error log message.
	 * 
	 * @param tag
	 *            the tag of log message.
	 * @param msg
	 *            the message for record.
	 */
	public void logE(String tag, String msg) {
		JPancamLog.writeLog(5, tag, msg);
	}
}
