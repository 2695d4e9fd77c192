/*
 * Holds one report row as strings for ExpandableListAdapter_GenerateReport. The adapter's group
 * header shows dispatch_id, ship_from, ship_to and totalmil. Its single child row shows reference,
 * freight_ticket, truck with trailer, pickup with delivery, ourref and billed. status has
 * accessors but the adapter does not read it. Values are stored unchanged and default to null.
 */
package com.main.trucksoft.bean;

public class GenerateReportBean {
    private String reference, status, dispatch_id,
            freight_ticket, ship_from, ship_to, truck, trailer, pickup,
            delivery, totalmil, ourref, billed;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDispatch_id() {
        return dispatch_id;
    }

    public void setDispatch_id(String dispatch_id) {
        this.dispatch_id = dispatch_id;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * The adapter passes this value as the ID extra when the freight-number view is tapped.
     */
    public String getFreight_ticket() {
        return freight_ticket;
    }

    public void setFreight_ticket(String freight_ticket) {
        this.freight_ticket = freight_ticket;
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

    public String getTruck() {
        return truck;
    }

    public void setTruck(String truck) {
        this.truck = truck;
    }

    /**
     * The adapter shows it on the line below the truck, joined with a newline. A null trailer
     * appears there as the text null.
     */
    public String getTrailer() {
        return trailer;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public String getPickup() {
        return pickup;
    }

    public void setPickup(String pickup) {
        this.pickup = pickup;
    }

    /**
     * Shown on the line under pickup, in the same view.
     */
    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    /**
     * Shown in the group header, and also returned by the adapter's getChild.
     */
    public String getTotalmil() {
        return totalmil;
    }

    public void setTotalmil(String totalmil) {
        this.totalmil = totalmil;
    }

    public String getOurref() {
        return ourref;
    }

    public void setOurref(String ourref) {
        this.ourref = ourref;
    }

    public String getBilled() {
        return billed;
    }

    public void setBilled(String billed) {
        this.billed = billed;
    }
}
