/*
 * Pairs an image location string with an id and a flag telling whether the location is remote.
 */
package com.evmenia.myschool.repairmanagecslg.entity;

public class FileModel {
    public FileModel(String uri, boolean isFromNet, String id) {
        mUri = uri;
        this.isFromNet = isFromNet;
        this.id = id;
    }

    public String mUri;
    public String id;
    public boolean isFromNet;
}
