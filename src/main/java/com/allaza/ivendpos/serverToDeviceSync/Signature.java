/*
 * Wraps a single Identity reference that the setter replaces and the getter returns unchanged.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class Signature {
    private Identity __identity;

    public Identity getIdentity() {
        return __identity;
    }

    public void setIdentity(Identity __identity) {
        this.__identity = __identity;
    }

}
