// Stand-in for the Polyv video SDK's download failure (com.easefun.polyvsdk.PolyvDownloaderErrorReason).
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {

    public enum ErrorType {
        DOWNLOAD_DIR_NOT_SET, HTTP_STATUS_ERROR, IO_ERROR
    }

    private final ErrorType type;
    private final String message;

    public PolyvDownloaderErrorReason(ErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

    public ErrorType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
