package permissions

class PermissionResult(@JvmField val granted: Boolean, @JvmField val shouldShowRationale: Boolean)
