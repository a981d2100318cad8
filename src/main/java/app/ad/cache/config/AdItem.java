package app.ad.cache.config;

/**
 * One ad unit of one network, with the price (cpm) it is bought at.
 */
public class AdItem {
    public final int sdkType;
    public final String unitId;
    public final int cpm;

    public AdItem(int sdkType, String unitId, int cpm) {
        this.sdkType = sdkType;
        this.unitId = unitId;
        this.cpm = cpm;
    }

    @Override
    public String toString() {
        return sdkType + ":" + unitId + ":" + cpm;
    }
}
