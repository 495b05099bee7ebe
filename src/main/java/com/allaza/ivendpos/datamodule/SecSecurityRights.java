/*
 * Holds one security-rights entry that links a role key, a rights key and a function key with a
 * function id, a description and an int access level. It does this through plain getters and
 * setters that store whatever they are given, with no checks.
 */
package com.allaza.ivendpos.datamodule;

public class SecSecurityRights {

    private String securityRoleKey;
    private String securityRightsKey;
    private String securityFunctionKey;
    private String securityFunctionID;

    private String description;
    /**
     * Because this is a primitive int, an instance whose level was never set reads 0 rather than
     * null. The class gives no meaning to particular level values.
     */
    private int accessLevel;

    public String getSecurityRoleKey() {
        return securityRoleKey;
    }

    public void setSecurityRoleKey(String securityRoleKey) {
        this.securityRoleKey = securityRoleKey;
    }

    public String getSecurityRightsKey() {
        return securityRightsKey;
    }

    public void setSecurityRightsKey(String securityRightsKey) {
        this.securityRightsKey = securityRightsKey;
    }

    /**
     * Id and key are stored separately. Nothing here keeps securityFunctionID consistent with
     * securityFunctionKey.
     */
    public String getSecurityFunctionID() {
        return securityFunctionID;
    }

    public void setSecurityFunctionID(String securityFunctionID) {
        this.securityFunctionID = securityFunctionID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    public String getSecurityFunctionKey() {
        return securityFunctionKey;
    }

    public void setSecurityFunctionKey(String securityFunctionKey) {
        this.securityFunctionKey = securityFunctionKey;
    }
}
