/*
 * Holds one security user record as a mutable bean, with a getter and setter per field and no
 * logic linking them. Flags such as IsActive, IsLocked, HasPasswordExpired and IsPasswordHashed
 * are primitive booleans that read false until set. Keys, ids and the password are Strings that
 * read null until set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class SecurityUser {
    /**
     * Each linked record appears twice, once as a Key and once as an Id (LaborUserKey and
     * LaborUserId, SecurityRoleKey and SecurityRoleId). Each pair is set separately and never
     * cross-checked.
     */
    private String LaborUserKey;
    private String SecurityRoleKey;
    private String StoreKey;
    private String Message;
    /**
     * GenerateIntegrationEvent is a boolean here, though SecurityUserSession and
     * SecurityUserStoreMapping keep the same name as a String.
     */
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList114> UserFieldsList;
    private String Key;
    private boolean CanChangePassword;
    private String ElectronicId;
    private boolean HasPasswordExpired;
    private String Id;
    private boolean IsActive;
    private boolean IsLocked;
    /**
     * IsPasswordHashed is a separate flag that setPassword never changes, so the two must be set
     * together for the flag to describe the stored Password.
     */
    private boolean IsPasswordHashed;
    private String LaborUserId;
    private String Password;
    private String SecurityRoleId;

    public String getLaborUserKey() {
        return this.LaborUserKey;
    }

    public void setLaborUserKey(String value) {
        this.LaborUserKey = value;
    }

    public String getSecurityRoleKey() {
        return this.SecurityRoleKey;
    }

    public void setSecurityRoleKey(String value) {
        this.SecurityRoleKey = value;
    }

    public String getStoreKey() {
        return this.StoreKey;
    }

    public void setStoreKey(String value) {
        this.StoreKey = value;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean value) {
        this.GenerateIntegrationEvent = value;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String value) {
        this.EnterpriseName = value;
    }

    public ArrayList<UserFieldsList114> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * The setter keeps the caller's list itself, so adding to or clearing that list later also
     * changes this user's fields. Null is stored without complaint.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList114> value) {
        this.UserFieldsList = value;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String value) {
        this.Key = value;
    }

    public boolean getCanChangePassword() {
        return CanChangePassword;
    }

    public void setCanChangePassword(boolean value) {
        this.CanChangePassword = value;
    }

    public String getElectronicId() {
        return ElectronicId;
    }

    public void setElectronicId(String value) {
        this.ElectronicId = value;
    }

    public boolean getHasPasswordExpired() {
        return HasPasswordExpired;
    }

    public void setHasPasswordExpired(boolean value) {
        this.HasPasswordExpired = value;
    }

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean value) {
        this.IsActive = value;
    }

    public boolean getIsLocked() {
        return IsLocked;
    }

    public void setIsLocked(boolean value) {
        this.IsLocked = value;
    }

    public boolean getIsPasswordHashed() {
        return IsPasswordHashed;
    }

    public void setIsPasswordHashed(boolean value) {
        this.IsPasswordHashed = value;
    }

    public String getLaborUserId() {
        return LaborUserId;
    }

    public void setLaborUserId(String value) {
        this.LaborUserId = value;
    }

    public String getPassword() {
        return Password;
    }

    /**
     * Stores the password string exactly as passed, with no hashing or trimming in this class.
     */
    public void setPassword(String value) {
        this.Password = value;
    }

    public String getSecurityRoleId() {
        return SecurityRoleId;
    }

    public void setSecurityRoleId(String value) {
        this.SecurityRoleId = value;
    }
}
