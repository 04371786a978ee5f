package com.weltaria.easypano.net;

/**
 * One file of a multipart post: the form field it goes under, its name, content and type.
 */
public class FormFile {
	private String formName;
	private String fileName;
	private byte[] data;
	private String contentType;

	public FormFile(String formName, String fileName, byte[] data, String contentType) {
		this.formName = formName;
		this.fileName = fileName;
		this.data = data;
		this.contentType = contentType;
	}

	public String getFormName() {
		return formName;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getData() {
		return data;
	}

	public String getContentType() {
		return contentType;
	}
}
