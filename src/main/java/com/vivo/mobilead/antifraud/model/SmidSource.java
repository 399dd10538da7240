package com.vivo.mobilead.antifraud.model;

/**
 * Interface for retrieving SMID.
 */
public interface SmidSource {
    String getSmid();
}
