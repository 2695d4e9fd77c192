/*
 * Holds one driver checklist entry as strings: its id, carrier, tractor, truck number, date,
 * odometer reading, and trash and edit mode values. Each field has a plain getter and setter that
 * store and return the value unchanged, and each is null until set.
 */
package com.main.trucksoft.bean;

public class DriverChecklistBean {
    /**
     * odometer_reading is text, so a caller doing arithmetic must parse it and handle values that
     * are not numbers.
     */
    private String id, carrier, tractor, truck_no, date, trashmode, editmode, odometer_reading;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getTractor() {
        return tractor;
    }

    public void setTractor(String tractor) {
        this.tractor = tractor;
    }

    public String getTruck_no() {
        return truck_no;
    }

    public void setTruck_no(String truck_no) {
        this.truck_no = truck_no;
    }

    public String getOdometer_reading() {
        return odometer_reading;
    }

    public void setOdometer_reading(String odometer_reading) {
        this.odometer_reading = odometer_reading;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * trashmode and editmode are strings, not booleans, and nothing here interprets their values.
     */
    public String getTrashmode() {
        return trashmode;
    }

    public void setTrashmode(String trashmode) {
        this.trashmode = trashmode;
    }

    public String getEditmode() {
        return editmode;
    }

    public void setEditmode(String editmode) {
        this.editmode = editmode;
    }
}
