package com.qq.e.comm.plugin.mediation;

/**
 * An ad object loaded through mediation: it is told the placement it is loaded for, and gives the
 * price it was bid at.
 */
public interface MediationAd {
    void setMediationId(String placementId);

    int getMediationPrice();
}
