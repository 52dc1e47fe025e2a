/*
 * One chunk of a file upload sent through a Netty channel: the file, where the chunk starts, its
 * length, its bytes and the file's MD5.
 */
package com.zalroren.client.util;

import java.io.File;
import java.io.Serializable;

public class FileUploadFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private File file;
	private String file_md5;
	private long starPos;
	private int endPos;
	private byte[] bytes;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getFile_md5() {
		return file_md5;
	}

	public void setFile_md5(String file_md5) {
		this.file_md5 = file_md5;
	}

	public long getStarPos() {
		return starPos;
	}

	public void setStarPos(long starPos) {
		this.starPos = starPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
}
