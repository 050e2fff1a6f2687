/*
 * Builds the app-scoped permission name that guards framework broadcasts; for package a.b it
 * returns a.b.permission.FRAMEWORK_SECURITY.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;

public final class SecurityPermissions {

    /**
     * 返回框架安全权限名
     */
    public static String getSecurityPermission(Context context) {
        return context.getPackageName() + ".permission.FRAMEWORK_SECURITY";
    }

}
