package app.permission

/**
 * 权限请求返回
 */
interface PermissionCallback {

    /**
     * 权限已授予
     *
     * @param permissions 请求的权限
     */
    fun onGranted(permissions: Array<String>)

    /**
     * @param permissionList 请求的权限
     */
    fun onRationale(permissionList: Array<String>)

    /**
     * 权限请求未能完成时回调
     *
     * @param permissionList 请求的权限
     */
    fun onDenied(permissionList: Array<String>)
}
