/*
 * Holds one freight ticket row as strings: origin, destination, driver name, truck, total, date,
 * ticket id, and edit and trash mode values. Getters and setters store and return values
 * unchanged, and unset fields are null.
 */
package com.main.trucksoft.bean;

public class FreightTicketActivityBean {
    /**
     * Truck is capitalised, unlike the other fields. That is why setTruck can assign it without
     * this, even though its parameter truck differs only in case.
     */
    private String ship_from, ship_to, driver_name, Truck, total, date, ft_id;

    private String edit_mode, trash_mode;

    public String getTrash_mode() {
        return trash_mode;
    }

    public void setTrash_mode(String trash_mode) {
        this.trash_mode = trash_mode;
    }

    public String getEdit_mode() {
        return edit_mode;
    }

    public void setEdit_mode(String edit_mode) {
        this.edit_mode = edit_mode;
    }

    public String getFt_id() {
        return ft_id;
    }

    public void setFt_id(String ft_id) {
        this.ft_id = ft_id;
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

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getTruck() {
        return Truck;
    }

    public void setTruck(String truck) {
        Truck = truck;
    }

    /**
     * total is text, so a caller summing tickets must parse it.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
