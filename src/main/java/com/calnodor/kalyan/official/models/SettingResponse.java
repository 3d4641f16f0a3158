package com.calnodor.kalyan.official.models;

/**
 * App settings from getSettings: the support WhatsApp number.
 */
public class SettingResponse {
    private String whatsappNumber;

    public String getWhatsappNumber() {
        return whatsappNumber;
    }
}
