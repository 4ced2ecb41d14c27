// Stand-in for the Polyv video SDK's download failure (com.easefun.polyvsdk.PolyvDownloaderErrorReason), which
// PolyvDownloader hands to its listener.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {
}
