/*
 * Pairs a file URI and id with a flag telling whether it came from the network.
 */
package com.evmenia.myschool.repairmanage.entity;

public class FileModel {
    public String mUri;
    public boolean isFromNet;
    public String id;
    public FileModel(String mUri, boolean isFromNet, String id) {
        this.mUri = mUri;
        this.isFromNet = isFromNet;
        this.id = id;
    }
}
