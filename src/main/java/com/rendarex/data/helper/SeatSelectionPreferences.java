/*
 * Stores one seat selection (venue id, tier id, tier name and description) in the package-named
 * preferences file and signals when it changes. setSeatSelection writes each field through the
 * package-private savers, then emits on a static BehaviorProcessor. Subscribers of
 * getSeatSelectionChangeFlowable can then read the new values. getSeatPreferences builds a
 * SeatPreferences from the stored fields, using 0 or an empty string for anything never saved.
 */
package com.rendarex.data.helper;

import android.content.Context;

import com.rendarex.data.client.model.v2.response.SeatPreferences;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

public class SeatSelectionPreferences extends AbstractPreferences {

    /**
     * Created with a placeholder item, so each new subscriber gets one emission at once. Because
     * the processor is static, a change made through any instance reaches every subscriber.
     */
    private static final BehaviorProcessor<Object> selectionChangeProcessor = BehaviorProcessor.createDefault(new Object());

    public SeatSelectionPreferences(Context context) {
        super(context);
    }

    void saveVenueId(int venueId) {
        getPreferences().edit().putInt("seatVenueId", venueId).apply();
    }

    void saveTier(int tierId, String tierName) {
        getPreferences().edit().putInt("seatTierId", tierId).apply();
        getPreferences().edit().putString("seatTierName", tierName).apply();
    }

    void saveDescription(String seatDescription) {
        // A null description is stored as an empty string, which is the same value
        // getSeatDescription returns when nothing was saved.
        seatDescription = seatDescription == null ? "" : seatDescription;
        getPreferences().edit().putString("seatTierDescription", seatDescription).apply();
    }

    int getVenueId() {
        return getPreferences().getInt("seatVenueId", 0);
    }

    int getTierId() {
        return getPreferences().getInt("seatTierId", 0);
    }

    public String getSeatDescription() {
        return getPreferences().getString("seatTierDescription", "");
    }

    public SeatPreferences getSeatPreferences() {
        return new SeatPreferences(getTierId(), getSeatTierName(), getVenueId(), getSeatDescription());
    }

    public Flowable<Object> getSeatSelectionChangeFlowable() {
        return selectionChangeProcessor.hide();
    }

    public String getSeatTierName() {
        return getPreferences().getString("seatTierName", "");
    }

    public boolean hasSeatSelectedForVenue(int venueId) {
        int seatVenueId = getVenueId();
        int seatTierId = getTierId();

        // True only when the saved venue matches and a tier id above zero has been saved. For
        // example, saved venue 5 with tier 0 gives false for venue 5.
        return seatVenueId == venueId && seatTierId > 0;
    }

    public void setSeatSelection(int venueId, int tierId, String tierName, String seatDescription) {
        saveVenueId(venueId);
        saveTier(tierId, tierName);
        saveDescription(seatDescription);
        // Emits only after all writes have been applied, which updates memory at once, so
        // listeners that read the preferences see the new selection.
        selectionChangeProcessor.onNext(new Object());
    }
}
