/*
 * Maps three push type names to fixed topic strings by exact, case-sensitive match; any other
 * type, including null, yields null.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

public final class PushTopicMapper extends TopicProvider {
    @Override public String getTopic(String type) {
        if (TextUtils.equals(type, "ChargeReport")) {
            return "topic-6xbb76h99";
        } else if (TextUtils.equals(type, "dailyRecommend")) {
            return "topic-6xxuzk1ff";
        } else if (TextUtils.equals(type, "NotificationPush")) {
            return "topic-6yht7xfui";
        }
        return null;
    }
}
