package com.brivanix.wificlient.storage.model;

public class StorageInfo {
    public String path;

    public StorageInfo(String path) {
        this.path = path;
    }
}
