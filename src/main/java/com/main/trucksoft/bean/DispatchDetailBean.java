/*
 * Carries one dispatch record from parsing to display. It holds ids, route endpoints, pickup and
 * delivery, mileage, freight ticket, status fields, bill-of-lading and picture references, a
 * status colour and count, a reassignment value, a last id, a client name and a list of image
 * strings. Each value is a String or list kept exactly as given. No setter parses or checks its
 * input, and any field not set stays null. Several accessor names differ from the fields they use,
 * as noted at those accessors.
 */
package com.main.trucksoft.bean;

import java.util.ArrayList;

public class DispatchDetailBean {
    /**
     * Core dispatch data, all kept as text. A caller that computes with numbers such as totalmil
     * must parse them first.
     */
    private String dispatch_id, mc, ship_from, ship_to, pickup, delivery, totalmil, freight_ticket, dispatch_status, drive_from, drive_to, dispatch_status_text;

    /**
     * bol_picurl is read and written only through getPic_url and setPic_url.
     */
    private String status, drv_ft_chk, bol_url, lastid, bol_picurl;

    /**
     * Status-summary values. st_color, st_name and st_count are reached through getColor,
     * getStatus_name and getCount, and r_assign through getReassign and setReassign.
     */
    private String st_color, st_name, st_count, r_assign, bol_jpg, pic_jpg;

    private String clientname;

    private ArrayList<String> img_array;

    public String getDrv_ft_chk() {
        return drv_ft_chk;
    }

    public void setDrv_ft_chk(String drv_ft_chk) {
        this.drv_ft_chk = drv_ft_chk;
    }

    public String getBol_url() {
        return bol_url;
    }

    public void setBol_url(String bol_url) {
        this.bol_url = bol_url;
    }

    /**
     * Returns bol_picurl, the field that setPic_url writes.
     */
    public String getPic_url() {
        return bol_picurl;
    }

    public void setPic_url(String pic_url) {
        this.bol_picurl = pic_url;
    }

    /**
     * status is a separate field from dispatch_status and dispatch_status_text, and each has its
     * own setter.
     */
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

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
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

    public String getPickup() {
        return pickup;
    }

    public void setPickup(String pickup) {
        this.pickup = pickup;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getTotalmil() {
        return totalmil;
    }

    public void setTotalmil(String totalmil) {
        this.totalmil = totalmil;
    }

    public String getFreight_ticket() {
        return freight_ticket;
    }

    public void setFreight_ticket(String freight_ticket) {
        this.freight_ticket = freight_ticket;
    }

    public String getDispatch_status() {
        return dispatch_status;
    }

    public void setDispatch_status(String dispatch_status) {
        this.dispatch_status = dispatch_status;
    }

    public String getDispatch_status_text() {
        return dispatch_status_text;
    }

    public void setDispatch_status_text(String dispatch_status_text) {
        this.dispatch_status_text = dispatch_status_text;
    }

    public String getDrive_from() {
        return drive_from;
    }

    public void setDrive_from(String drive_from) {
        this.drive_from = drive_from;
    }

    public String getDrive_to() {
        return drive_to;
    }

    public void setDrive_to(String drive_to) {
        this.drive_to = drive_to;
    }

    /**
     * Stores into st_color, which getColor returns.
     */
    public void setColor(String color) {
        this.st_color = color;
    }

    public void setStatus_name(String status_name) {
        this.st_name = status_name;
    }

    public String getColor() {
        return st_color;
    }

    public String getStatus_name() {
        return st_name;
    }

    /**
     * The count is kept as text in st_count, so a value such as "07" comes back unchanged as "07".
     */
    public void setCount(String count) {
        this.st_count = count;
    }

    public String getCount() {
        return st_count;
    }

    /**
     * Stores into r_assign, which getReassign returns.
     */
    public void setReassign(String r_assign) {
        this.r_assign = r_assign;
    }

    public String getReassign() {
        return r_assign;
    }

    public void setBol_jpg(String bol_jpg) {
        this.bol_jpg = bol_jpg;
    }

    public String getBol_jpg() {
        return bol_jpg;
    }

    public void setPic_jpg(String pic_jpg) {
        this.pic_jpg = pic_jpg;
    }

    public String getPic_jpg() {
        return pic_jpg;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it are visible here.
     */
    public void setImg_array(ArrayList<String> img_array) {
        this.img_array = img_array;
    }

    public ArrayList<String> getImg_array() {
        return img_array;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public String getLastid() {
        return lastid;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    public String getClientname() {
        return clientname;
    }
}
