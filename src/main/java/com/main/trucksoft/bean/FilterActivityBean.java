/*
 * Holds a client and the ship-from and ship-to values as strings, each with a plain getter and
 * setter. Nothing here checks or combines them, and unset fields stay null.
 */
package com.main.trucksoft.bean;

public class FilterActivityBean {
    private String client, ship_from, ship_to;

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getShip_from() {
        return ship_from;
    }

    public void setShip_from(String ship_from) {
        this.ship_from = ship_from;
    }

    public String getShip_to() {
        return ship_to;
    }

    public void setShip_to(String ship_to) {
        this.ship_to = ship_to;
    }
}
