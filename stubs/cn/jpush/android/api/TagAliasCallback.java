// Stand-in for JPush (cn.jpush.android.api.TagAliasCallback): the answer to setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0 means the alias and tags were set; any other code is a failure. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
