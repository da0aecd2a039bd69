// Stand-in for the permissions library com.hjq.permissions, which no registry serves here.
package com.hjq.permissions;

import java.util.List;

/** Told which of the asked permissions were granted and which were denied. */
public interface OnPermissionCallback {

    /** Some were granted; all is true when every asked permission was. */
    void onGranted(List<String> permissions, boolean all);

    /** Some were denied; never is true when the system will not ask for one of them again. */
    void onDenied(List<String> permissions, boolean never);
}
