/*
 * Writes an ICatchFile in the form the native playback reads: a JSON object whose keys are
 * ICatchFile's field names (the same form the control half's file list answers in).
 */
package com.evsalor.pancam.core.util.type;

import com.evsalor.reliant.customer.type.ICatchFile;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeFile {
	public static String toICatchFile(ICatchFile file) {
		try {
			JSONObject o = new JSONObject();
			o.put("fileHandle", file.getFileHandle());
			o.put("fileType", file.getFileType());
			o.put("filePath", file.getFilePath());
			o.put("fileName", file.getFileName());
			o.put("fileSize", file.getFileSize());
			o.put("fileDate", file.getFileDate());
			o.put("fileProtection", file.getFileProtection());
			o.put("fileWidth", file.getFileWidth());
			o.put("fileHeight", file.getFileHeight());
			o.put("fileFrameRate", file.getFileFrameRate());
			o.put("fileDuration", file.getFileDuration());
			return o.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
