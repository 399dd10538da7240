package com.qq.e.comm.plugin.mediation;

/**
 * An ad object loaded through mediation: it is told the placement it is loaded for.
 */
public interface MediationAd {
    void setMediationId(String placementId);
}
