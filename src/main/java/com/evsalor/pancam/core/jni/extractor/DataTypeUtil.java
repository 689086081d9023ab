/*
 * Parses the text payloads of the pancam natives. Frame infos and formats are one "key: value;..."
 * line (the form of PartialFrameInfo.toString()); lists of image sizes are "W x H" entries separated
 * by "##", as the video format list is. A payload that does not parse gives null.
 */
package com.evsalor.pancam.core.jni.extractor;

import com.evsalor.pancam.customer.type.ICatchGLStablizationInfo;
import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchImageSize;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import java.util.LinkedList;
import java.util.List;

public class DataTypeUtil {

	public static PartialFrameInfo toPartialFrameInfo(String str) {
		if (str == null) {
			return null;
		}
		PartialFrameInfo info = new PartialFrameInfo();
		try {
			for (String part : str.split(";")) {
				int i = part.indexOf(':');
				if (i < 0) {
					continue;
				}
				String key = part.substring(0, i).trim();
				String value = part.substring(i + 1).trim();
				if (key.equals("codec")) {
					info.setCodec(Integer.parseInt(value));
				} else if (key.equals("frameSize")) {
					info.setFrameSize(Integer.parseInt(value));
				} else if (key.equals("presentationTime")) {
					info.setPresentationTime(Double.parseDouble(value));
				}
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return info;
	}

	public static ICatchVideoFormat toPartialVideoFormat(String str) {
		return ICatchVideoFormat.fromString(str);
	}

	public static ICatchAudioFormat toPartialAudioFormat(String str) {
		return ICatchAudioFormat.fromString(str);
	}

	public static List<ICatchImageSize> toImageSizes(String str) {
		if (str == null) {
			return null;
		}
		List<ICatchImageSize> list = new LinkedList<ICatchImageSize>();
		try {
			for (String size : str.split("##")) {
				String[] wh = size.split("x");
				list.add(new ICatchImageSize(Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim())));
			}
		} catch (RuntimeException e) {
			return null;
		}
		return list;
	}

	public static ICatchGLStablizationInfo toStablizationInfo(String str) {
		return str == null ? null : new ICatchGLStablizationInfo(str);
	}
}
