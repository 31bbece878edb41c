package user.login

/** Listener of a login helper (one-key, WeChat); callers override what they need. */
interface LoginListener
