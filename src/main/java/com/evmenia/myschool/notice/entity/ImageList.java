/*
 * One image attached to a notice, filled from the server's JSON by field name.
 */
package com.evmenia.myschool.notice.entity;

public class ImageList{
    public String imageUrl;
    public String sort;
    public String imageId;
}
