package com.vivo.mobilead.model;

/**
 * Addresses of the ad server's plugin service, on the same base address as Urls.
 */
public class ServerUrls {

    /** The newest plugin of a type. */
    public static final String PLUGIN_UPDATE_URL = Urls.BASE_URL + "/adx/plugin/update";
}
