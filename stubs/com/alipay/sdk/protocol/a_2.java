// Stand-in for the Alipay SDK's protocol action types (minified name as the app uses it): each has
// the prefix `a` an action string starts with; None matches nothing useful.
package com.alipay.sdk.protocol;

public enum a_2 {
    None("none"),
    Update("js://update");

    public final String a;

    a_2(String prefix) { this.a = prefix; }
}
