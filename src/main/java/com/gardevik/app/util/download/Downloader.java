package com.gardevik.app.util.download;

/**
 * Fetches the whole content of a url into memory as one byte array.
 */
public abstract interface Downloader {

	/**
	 * 根据url下载文件，前提是这个文件当中必须存在文件
	 * 
	 * @param urlStr
	 * @return 返回字节数组
	 */
	public abstract byte[] download(String urlStr);

}
