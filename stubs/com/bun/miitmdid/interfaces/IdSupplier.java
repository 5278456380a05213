package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's answer (the SDK is not served).
 */
public interface IdSupplier {
    String getOAID();
}
