/*
 * The files on the camera's storage: count, a listing by type and 1-based position range, delete,
 * and the bytes of a file, its thumbnail or its quickview image. From
 * ICatchCameraSession.getPlaybackClient.
 */
package com.evsalor.control.customer;

import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchNoSDCardException;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchFileNotFoundException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

import java.util.List;

public interface ICatchCameraPlayback {
	int getFileCount() throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchNoSDCardException;

	boolean setFileListAttribute(int filter, int sort) throws IchInvalidSessionException, IchSocketException, IchCameraModeException;

	/** type is a mask of file types (15: all); startIndex and endIndex are 1-based and inclusive. */
	List<ICatchFile> listFiles(int type, int startIndex, int endIndex)
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchNoSDCardException;

	boolean deleteFile(ICatchFile file) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchFileNotFoundException;

	ICatchFrameBuffer getThumbnail(ICatchFile file) throws IchInvalidSessionException, IchSocketException,
			IchCameraModeException, IchFileNotFoundException, IchBufferTooSmallException;

	ICatchFrameBuffer getQuickview(ICatchFile file) throws IchInvalidSessionException, IchSocketException,
			IchCameraModeException, IchFileNotFoundException, IchBufferTooSmallException;

	ICatchFrameBuffer downloadFile(ICatchFile file) throws IchInvalidSessionException, IchSocketException,
			IchCameraModeException, IchFileNotFoundException, IchBufferTooSmallException;
}
