/*
 * One file on the camera's storage as the native file list describes it. The handle names the file
 * in later native calls (playback, thumbnail, download, delete); the other fields describe it.
 * Plain fields so that the app can keep a file as JSON and read it back.
 */
package com.evsalor.reliant.customer.type;

public class ICatchFile {
	private int fileHandle;
	private int fileType;
	private String filePath;
	private String fileName;
	private long fileSize;
	private String fileDate;
	private int fileProtection;
	private int fileWidth;
	private int fileHeight;
	private double fileFrameRate;
	private int fileDuration;

	public ICatchFile(int fileHandle) {
		this.fileHandle = fileHandle;
	}

	public ICatchFile(int fileHandle, int fileType, String filePath, String fileName, long fileSize, String fileDate,
			int fileProtection, int fileWidth, int fileHeight, double fileFrameRate, int fileDuration) {
		this.fileHandle = fileHandle;
		this.fileType = fileType;
		this.filePath = filePath;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.fileDate = fileDate;
		this.fileProtection = fileProtection;
		this.fileWidth = fileWidth;
		this.fileHeight = fileHeight;
		this.fileFrameRate = fileFrameRate;
		this.fileDuration = fileDuration;
	}

	public int getFileHandle() {
		return fileHandle;
	}

	public int getFileType() {
		return fileType;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getFileDate() {
		return fileDate;
	}

	public int getFileProtection() {
		return fileProtection;
	}

	public int getFileWidth() {
		return fileWidth;
	}

	public int getFileHeight() {
		return fileHeight;
	}

	public double getFileFrameRate() {
		return fileFrameRate;
	}

	public int getFileDuration() {
		return fileDuration;
	}
}
