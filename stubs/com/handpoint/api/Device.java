/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): a card reader found by discovery. */
package com.handpoint.api;

public class Device {
    private final String name, address, id;

    public Device(String name, String address, String id) {
        this.name = name;
        this.address = address;
        this.id = id;
    }

    public String getName() { return name; }

    public String getAddress() { return address; }

    public String getId() { return id; }
}
