package app.permission;

import app.contract.DualValueHolder;

/**
 * The permissions the pay plugin needs in the manifest (the list in first).
 */
public final class PermissionConfig {
    public static final DualValueHolder requiredPermissions = new DualValueHolder(7);
}
