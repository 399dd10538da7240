package com.qq.e.comm.plugin.mediation;

/**
 * An ad object that takes part in a price competition: the notice urls sent when it wins or loses.
 */
public interface CompetitionAd {
    String[] getCompetitionWinUrls();

    String[] getCompetitionFailureUrls();
}
