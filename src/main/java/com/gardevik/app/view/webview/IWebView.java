/*
 * Receives page-load events: start, progress updates as a number, and completion.
 */
package com.gardevik.app.view.webview;

public interface IWebView {
    void startLoad();

    void processLoad(int newProgress);

    void finishLoad();
}
