/*
 * Single callback that passes an updated customer id to its implementer.
 */
package com.allaza.ivendpos.interfacePkg;

public interface CustomerIdUpdateListener {
    void updateCustomerId(String customerId);
}
