// Stand-in for the JPush Android SDK (cn.jpush.android.api, not served); no push service behind it.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
