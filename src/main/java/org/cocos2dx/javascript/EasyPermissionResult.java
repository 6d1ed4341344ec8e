/*
 * Hears how an EasyPermission request ended. Each method does nothing by default, so a listener
 * overrides only what it needs.
 */
package org.cocos2dx.javascript;

import java.util.List;

public abstract class EasyPermissionResult {
    /** Every permission asked for is granted. */
    public void onPermissionsAccess(int requestCode) {
    }

    /** Some permissions were denied; perms holds those. */
    public void onPermissionsDismiss(int requestCode, List<String> perms) {
    }

    /**
     * Some denied permissions can no longer be asked for, so only the settings page can grant
     * them; called before onPermissionsDismiss.
     */
    public boolean onDismissAsk(int requestCode, List<String> perms) {
        return false;
    }
}
