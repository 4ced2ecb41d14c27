// Stand-in for the OpenInstall SDK's install data (com.fm.openinstall.model.AppData): the custom data string.
package com.fm.openinstall.model;

public class AppData {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
