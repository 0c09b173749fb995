package com.evbetia.hotmail.app;

/**
 * The ad unit ids of one ad placement: the main Facebook id and its low fallback. The third id is
 * read by no level of the chain.
 */
public class AdSlot {
    private final String adId;
    private final String lowAdId;

    public AdSlot(String adId, String lowAdId, String thirdAdId) {
        this.adId = adId;
        this.lowAdId = lowAdId;
    }

    /**
     * An id of "NA" makes the chain skip this level, as the tests show.
     */
    public String getAdId() {
        return adId;
    }

    public String getLowAdId() {
        return lowAdId;
    }
}
