// Stand-in for Umeng share (com.umeng.socialize.media.UMWeb): a link to share with its title
// and description (the thumbnail is not kept).
package com.umeng.socialize.media;

public class UMWeb {

    private final String mUrl;
    private String mTitle;
    private String mDescription;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    @Override
    public String toString() {
        return "UMWeb{" + mUrl + ", " + mTitle + ", " + mDescription + "}";
    }
}
