// Stand-in for MSA OAID SDK's IdSupplier (com.bun.miitmdid).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();
    String getOAID();
}
