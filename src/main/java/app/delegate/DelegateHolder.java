/*
 * Keeps one shared u_2 instance in a mutable public static field, created when the class loads.
 */
package app.delegate;

import androidx.appcompat.app.u_2;

public final class DelegateHolder {

    public static u_2 defaultDelegate = new u_2((u_2) null);
}
