/*
 * Holds shared constants: the download folder name, two media file suffixes and the actions of the
 * downloading and downloaded broadcasts.
 */
package frame.util;

public class MediaUtil {

	public static final String DOWNLOAD_DIR = "gld";

	public static final String MP4_FILE_SUFFIX = ".mp4";
	public static final String PCM_FILE_SUFFIX = ".pcm";//媒体文件后缀
	
	public static final String ACTION_DOWNLOADING = "course.service.downloading";//下载中的广播
	public static final String ACTION_DOWNLOADED = "course.service.downloaded";//下载完成的广播
}
