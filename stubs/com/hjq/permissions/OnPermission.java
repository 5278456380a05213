package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' answer (the library is not served): the granted ones, with whether
 * all were; the refused ones.
 */
public interface OnPermission {
    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean never);
}
