package com.allaza.ivendpos.datamodule;

import java.io.Serializable;

/**
 * A user (LbrUser row), e.g. a sales person.
 */
public class LbrUser implements Serializable {

    private String userKey;
    private String id;
    private String firstName;
    private String middleName;
    private String lastName;
    private int isSalePerson;

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getIsSalePerson() {
        return isSalePerson;
    }

    public void setIsSalePerson(int isSalePerson) {
        this.isSalePerson = isSalePerson;
    }
}
