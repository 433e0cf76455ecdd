/*
 * Holds one permission name: the package name plus .permission.C2D_MESSAGE.
 */
package cn.seldenex.hmanga;

public final class PermissionConstants {
    public static final String c2dMessagePermission = "cn.seldenex.hmanga.permission.C2D_MESSAGE";
}
