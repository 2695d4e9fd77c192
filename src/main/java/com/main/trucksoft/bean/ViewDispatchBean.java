/*
 * Holds one leg of a dispatch as plain text fields that screens fill from a server reply and read
 * back for display. There is no logic: each getter returns exactly what its setter last stored.
 */
package com.main.trucksoft.bean;

/**
 * One leg of a dispatch's route: where from and to, who drives it with what, and when.
 */
public class ViewDispatchBean {
    /**
     * Every field starts null and is stored as given, with no parsing or checks. The pickup and
     * delivery dates therefore stay in whatever text form the caller supplied.
     */
    private String route_from, route_to, driver_name, driver_cell, truck_info, trailer_info, pickup_date, delivery_date, fb_rec, billed;

    public String getRoute_from() {
        return route_from;
    }

    public void setRoute_from(String route_from) {
        this.route_from = route_from;
    }

    public String getRoute_to() {
        return route_to;
    }

    public void setRoute_to(String route_to) {
        this.route_to = route_to;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_cell() {
        return driver_cell;
    }

    public void setDriver_cell(String driver_cell) {
        this.driver_cell = driver_cell;
    }

    public String getTruck_info() {
        return truck_info;
    }

    public void setTruck_info(String truck_info) {
        this.truck_info = truck_info;
    }

    public String getTrailer_info() {
        return trailer_info;
    }

    public void setTrailer_info(String trailer_info) {
        this.trailer_info = trailer_info;
    }

    public String getPickup_date() {
        return pickup_date;
    }

    public void setPickup_date(String pickup_date) {
        this.pickup_date = pickup_date;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getFb_rec() {
        return fb_rec;
    }

    public void setFb_rec(String fb_rec) {
        this.fb_rec = fb_rec;
    }

    public String getBilled() {
        return billed;
    }

    public void setBilled(String billed) {
        this.billed = billed;
    }
}
