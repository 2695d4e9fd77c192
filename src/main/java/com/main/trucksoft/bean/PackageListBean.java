/*
 * Holds one package line as strings: id, package, kind, description, weight, rate and charge, each
 * reached through an st_-prefixed getter and setter. Nothing here computes charge from weight and
 * rate. Each value is stored and returned as given, and is null until set.
 */
package com.main.trucksoft.bean;

public class PackageListBean {

    private String st_package_id, st_package, st_kind, st_desc, st_weight, st_rate, st_charge;

    public String getSt_package_id() {
        return st_package_id;
    }

    public void setSt_package_id(String st_package_id) {
        this.st_package_id = st_package_id;
    }

    public String getSt_package() {
        return st_package;
    }

    public void setSt_package(String st_package) {
        this.st_package = st_package;
    }

    public String getSt_kind() {
        return st_kind;
    }

    public void setSt_kind(String st_kind) {
        this.st_kind = st_kind;
    }

    public String getSt_desc() {
        return st_desc;
    }

    public void setSt_desc(String st_desc) {
        this.st_desc = st_desc;
    }

    public String getSt_weight() {
        return st_weight;
    }

    /**
     * Weight is text, so any units or separators in it stay exactly as the caller supplied them.
     */
    public void setSt_weight(String st_weight) {
        this.st_weight = st_weight;
    }

    public String getSt_rate() {
        return st_rate;
    }

    public void setSt_rate(String st_rate) {
        this.st_rate = st_rate;
    }

    public String getSt_charge() {
        return st_charge;
    }

    public void setSt_charge(String st_charge) {
        this.st_charge = st_charge;
    }
}
