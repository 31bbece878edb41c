package app.accountid

/**
 * 标记方法所用的账号 ID 键名，默认为 "accountId"
 */
@Target(AnnotationTarget.FUNCTION)
annotation class AccountIdKey(val accountIdKey: String = "accountId")
