package com.evsalor.pancam.customer;

import com.evsalor.pancam.core.jni.JPancamConfig;
import com.evsalor.pancam.customer.decoder.ICatchIStreamAudioDecoder;
import com.evsalor.pancam.customer.decoder.ICatchIStreamVideoDecoder;
import com.evsalor.reliant.customer.exception.IchNoSuchPathException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;

/**
 * The <code>PancamConfig</code> class provides configuration for pancam
 * session.
 */
public class ICatchPancamConfig {

	private static ICatchPancamConfig instance = new ICatchPancamConfig();

	private ICatchPancamConfig() {
	}

	/**
	 * Gets the instance of <code>PancamConfig</code>.
	 * 
	 * @return the config instance.
	 */
	public static ICatchPancamConfig getInstance() {
		return instance;
	}

	/**
	 * Sets the video decoder. Not supported yet.
	 * 
	 * @param videoDecoder
	 *            the video decoder.
	 * @throws IchNotSupportedException
	 *             always.
	 */
	public void setVideoDecoder(ICatchIStreamVideoDecoder videoDecoder)
			throws IchNotSupportedException {
		throw new IchNotSupportedException(
				"This API currently supported by SDK, will coming soon.");
	}

	/**
	 * Sets the audio decoder. Not supported yet.
	 * 
	 * @param audioDecoder
	 *            the audio decoder.
	 * @throws IchNotSupportedException
	 *             always.
	 */
	public void setAudioDecoder(ICatchIStreamAudioDecoder audioDecoder)
			throws IchNotSupportedException {
		throw new IchNotSupportedException(
				"This API currently supported by SDK, will coming soon.");
	}

	/**
	 * Sets preview cache parameters.
	 * 
	 * @param microsecond
	 *            buffer time.
	 * @param frameCount
	 *            buffer frame count
	 * @return <code>true</code> on success, <code>false</code> otherwise.
	 */
	public boolean setPreviewCacheParam(int microsecond, int frameCount) {
		return JPancamConfig.setPreviewCacheParam_Jni(microsecond, frameCount);
	}

	/**
	 * get preview cache time.
	 * @return int
	 * 		   cache time.
	 *
	 */
	public int getPreviewCacheTime(){
		return JPancamConfig.getPreviewCacheTime_Jni();
	}

	/**
	 * Sets the preview stream whether use software to decode.
	 * @param isSwDecode <code>true</code> decode with software,
     *                    <code>false</code> decode with hardware.
     * @return <code>true</code> on success, <code>false</code> otherwise.
	 */
	public boolean setSoftwareDecoder(boolean isSwDecode){
		return JPancamConfig.setSoftwareDecoder_Jni(isSwDecode);
	}

	/**
	 * Sets the output codec for the given type.
	 *
	 * @return <code>true</code> on success, <code>false</code> otherwise.
	 */
	public boolean setOutputCodec(int type, int codec){
		return JPancamConfig.setOutputCodec_Jni(type,codec);
	}

	/**
	 * Enables dump transport stream.
	 * 
	 * @param rtp
	 *            <code>true</code> enables rtp dump, <code>false</code> enables
	 *            dmp dump.
	 * @param sdcardPath
	 *            the dump file path.
	 * @return <code>true</code> on success, <code>false</code> otherwise.
	 * @throws IchNoSuchPathException
	 *             throws <code> IchNoSuchPathException </code> if the path does
	 *             not exist.
	 * @throws IchPermissionDeniedException
	 *             throws <code> IchPermissionDeniedException </code> if
	 *             Permission denied.
	 */
	public boolean enableDumpTransportStream(boolean rtp, String sdcardPath)
			throws IchNoSuchPathException, IchPermissionDeniedException {
		return JPancamConfig.enableDumpTransportStream_Jni(rtp, sdcardPath);
	}

	/**
	 * Disables dump transport stream.
	 * 
	 * @param rtp
	 *            <code>true</code> disables rtp dump, <code>false</code>
	 *            disables dmp dump.
	 * @return <code>true</code> on success, <code>false</code> otherwise.
	 */
	public boolean disableDumpTransportStream(boolean rtp) {
		return JPancamConfig.disableDumpTransportStream_Jni(rtp);
	}

	/**
	 * Enables RTP over TCP
	 * 
	 * @return <code>true</code> on success, <code>false</code> otherwise.
	 */
	public boolean enableRTPOverTCP() {
		return JPancamConfig.enableRTPOverTCP_Jni();
	}

	/**
	 * Disables RTP over TCP
	 * 
	 * @return <code>true</code> on success, <code>false</code> otherwise.
	 */
	public boolean disableRTPOverTCP() {
		return JPancamConfig.disableRTPOverTCP_Jni();
	}

	/**
	 * Sets the extHeadCheck.
	 * 
	 * @param flag
	 *            whether parse "Hc" field parsing. True represent field
	 *            parsing, whereas false represent no field parsing.
	 */
	public void setExtHeadCheck(boolean flag) {
		JPancamConfig.setExtHeadCheck_Jni(flag);
	}

	/**
	 * Get the extHeadCheck attribute.
	 * 
	 * @return <code>true</code> represent parsing the field of "Hc".
	 *         <code>false</code> represent no parsing.
	 */
	public boolean getExtHeadCheck() {
		return JPancamConfig.getExtHeadCheck_jni();
	}
}
