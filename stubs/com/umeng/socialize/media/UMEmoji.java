// Stand-in for Umeng share (com.umeng.socialize.media.UMEmoji): the app only declares a field of
// this type and never fills it.
package com.umeng.socialize.media;

public class UMEmoji {
}
