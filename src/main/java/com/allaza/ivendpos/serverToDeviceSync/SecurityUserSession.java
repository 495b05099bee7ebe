/*
 * Holds one security user session record as a mutable bean, with a getter and setter per field and
 * no logic. Every field except UserFieldsList is a String, including Status, LogInTime and
 * LogOutTime. Times and status are therefore never parsed or compared here, and any text, or null,
 * is stored as given.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class SecurityUserSession {
    private String Status;
    private String MachineId;
    private String Message;
    private String HardwareId;
    private String GenerateIntegrationEvent;
    /**
     * LogInTime and LogOutTime are independent strings; nothing here requires LogOutTime to come
     * after LogInTime.
     */
    private String LogInTime;
    private UserFieldsList UserFieldsList;
    private String Key;
    /**
     * SecurityUserKey is the only link to a user; it is kept as text and never resolved to a
     * SecurityUser object.
     */
    private String SecurityUserKey;
    private String EnterpriseName;
    /**
     * MachineId, HardwareId and ProcessId are plain text with no format check.
     */
    private String ProcessId;
    private String LogOutTime;

    public String getStatus() {
        return this.Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public String getMachineId() {
        return this.MachineId;
    }

    public void setMachineId(String value) {
        this.MachineId = value;
    }

    public String getMessage() {
        return this.Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    public String getHardwareId() {
        return this.HardwareId;
    }

    public void setHardwareId(String value) {
        this.HardwareId = value;
    }

    public String getGenerateIntegrationEvent() {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String value) {
        this.GenerateIntegrationEvent = value;
    }

    public String getLogOutTime() {
        return this.LogOutTime;
    }

    public void setLogOutTime(String value) {
        this.LogOutTime = value;
    }

    public String getLogInTime() {
        return this.LogInTime;
    }

    public void setLogInTime(String value) {
        this.LogInTime = value;
    }

    public UserFieldsList getUserFieldsList() {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(UserFieldsList value) {
        this.UserFieldsList = value;
    }

    public String getProcessId() {
        return this.ProcessId;
    }

    public void setProcessId(String value) {
        this.ProcessId = value;
    }

    public String getKey() {
        return this.Key;
    }

    public void setKey(String value) {
        this.Key = value;
    }

    public String getSecurityUserKey() {
        return this.SecurityUserKey;
    }

    public void setSecurityUserKey(String value) {
        this.SecurityUserKey = value;
    }

    public String getEnterpriseName() {
        return this.EnterpriseName;
    }

    public void setEnterpriseName(String value) {
        this.EnterpriseName = value;
    }
}
