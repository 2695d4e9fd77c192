package com.main.trucksoft.address_converter;

/**
 * One geocoding reply; Navigation keeps fields of this type.
 */
public class GoogleResponse {
}
