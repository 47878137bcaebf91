/*
 * Stands in for the SDK's cached asset: a remote file (by URL) and where its copy lives on disk.
 */
package com.instabug.library.model;

import java.io.File;

public class AssetEntity {

    public enum AssetType {
        IMAGE
    }

    private final String url;
    private final AssetType type;
    private final File file;

    public AssetEntity(String url, AssetType type, File file) {
        this.url = url;
        this.type = type;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public AssetType getType() {
        return type;
    }

    public File getFile() {
        return file;
    }
}
