/*
 * Wraps an array of SecurityRoleSecurityFunction. The setter keeps the caller's array, and the
 * getter returns that same array, so changes to its elements are shared by both sides.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class SecurityRoleSecurityFunctionList {
    private SecurityRoleSecurityFunction[] SecurityRoleSecurityFunction;

    public SecurityRoleSecurityFunction[] getSecurityRoleSecurityFunction() {
        return this.SecurityRoleSecurityFunction;
    }

    public void setSecurityRoleSecurityFunction(final SecurityRoleSecurityFunction[] SecurityRoleSecurityFunction) {
        this.SecurityRoleSecurityFunction = SecurityRoleSecurityFunction;
    }

}
