/*
 * Keeps the shopping basket as BasketItem rows in a local ORMLite table and derives the badge from
 * them. Adding merges with an existing row when offer, variant, delivery, collection and seat
 * fields all match. Removal only marks a row REMOVED, and the active list, totals and badge read
 * only ACTIVE rows. Each database method gets the DAO from DatabaseHelper and closes the helper
 * afterwards, except clearBasket, which delegates to clearTable. Clearing the table asks
 * Preferences for a new basket UUID when it succeeds.
 */
package com.rendarex.data.interactor.basket;

import timber.log.Timber;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rendarex.data.client.model.v2.response.SeatPreferences;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.database.model.BasketItem;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.CollectPeriod;
import com.rendarex.data.model.Delivery;
import com.rendarex.data.model.Offer;
import com.rendarex.data.model.Variant;
import com.rendarex.data.util.DateUtil;
import com.rendarex.data.util.Strings;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BasketInteractorImpl implements BasketInteractor {
    /**
     * Largest total shown as a number on the badge; larger totals are shown as this value followed
     * by a plus sign.
     */
    public static final int MAX_BADGE_QUANTITY = 9;
    private final DatabaseHelper databaseHelper;
    private final Preferences preferences;

    public BasketInteractorImpl(DatabaseHelper databaseHelper, Preferences preferences) {
        this.databaseHelper = databaseHelper;
        this.preferences = preferences;
    }

    @Override
    public void addItem(BasketItem basketItem) {
        RuntimeExceptionDao<BasketItem, Integer> basketItemIntegerDao = databaseHelper.getBasketItemIntegerDao();
        //ascertain if product already in the basket; if it is, increase quantity
        Map<String, Object> itemsAlreadyInBasket = new HashMap<>();
        // A stored row counts as the same item only if all ten fields below match. Text fields go
        // through Strings.replaceNull first, while ids are compared as given.
        itemsAlreadyInBasket.put("offerId", basketItem.getOfferId());
        itemsAlreadyInBasket.put("color", Strings.replaceNull(basketItem.getColor()));
        itemsAlreadyInBasket.put("size", Strings.replaceNull(basketItem.getSize()));
        itemsAlreadyInBasket.put("style", Strings.replaceNull(basketItem.getStyle()));
        itemsAlreadyInBasket.put("deliveryCode", Strings.replaceNull(basketItem.getDeliveryCode()));
        itemsAlreadyInBasket.put("collectPeriodCode", Strings.replaceNull(basketItem.getCollectPeriodCode()));
        itemsAlreadyInBasket.put("collectDate", Strings.replaceNull(basketItem.getCollectionDate()));
        itemsAlreadyInBasket.put("venueId", basketItem.getVenueId());
        itemsAlreadyInBasket.put("tierId", basketItem.getTierId());
        itemsAlreadyInBasket.put("seatDescription", Strings.replaceNull(basketItem.getSeatDescription()));
        // queryForFieldValues matches every map entry together. For example, the same offer and
        // variant with a different tier id finds nothing and creates a new row.
        List<BasketItem> alreadyAddedBasketItems = basketItemIntegerDao.queryForFieldValues(itemsAlreadyInBasket);
        if (alreadyAddedBasketItems.isEmpty()) { //not added to shopping basket, so add
            basketItemIntegerDao.create(basketItem);
        } else {
            //reuse the stored item; add its quantity only if it is still active, capped at the maximum
            BasketItem sameBasketItem = alreadyAddedBasketItems.get(0);
            // An ACTIVE row has the two quantities summed and capped at the new item's maximum;
            // for example, 3 stored plus 2 new with a maximum of 4 gives 4. A REMOVED row is
            // revived with only the new quantity.
            if (sameBasketItem.getStatus().equalsIgnoreCase("ACTIVE")) {
                int quantity = basketItem.getQuantity() + sameBasketItem.getQuantity();
                basketItem.setQuantity(quantity > basketItem.getQuantityMax() ? basketItem.getQuantityMax() : quantity);
            }
            basketItem.setStatus("ACTIVE");
            // Taking the stored id makes update overwrite the first matching row instead of
            // inserting another one.
            basketItem.setId(sameBasketItem.getId());
            basketItemIntegerDao.update(basketItem);
        }
        databaseHelper.close();
    }

    @Override
    public void addItem(Offer selectedOffer, Delivery selectedDelivery, CollectPeriod collectPeriod, Date pickUpDate, Variant selectedVariant, int quantity, String notify, SeatPreferences seatPreferences) {
        // A missing delivery, collect period, pick-up date or seat selection leaves empty strings,
        // zero costs and zero ids. Those are the values the merge query in addItem(BasketItem)
        // then matches on.
        String deliveryCode = "";
        String deliveryTitle = "";
        BigDecimal deliveryCost = BigDecimal.ZERO;
        BigDecimal deliveryMultiCost = BigDecimal.ZERO;
        if (selectedDelivery != null) {
            deliveryCode = Strings.replaceNull(selectedDelivery.getCode());
            deliveryTitle = Strings.replaceNull(selectedDelivery.getTitle());
            deliveryCost = selectedDelivery.getCost();
            deliveryMultiCost = selectedDelivery.getMultiCost();
        }
        String collectPeriodCode = "";
        String collectPeriodTitle = "";
        if (collectPeriod != null) {
            // These two values are copied without replaceNull, unlike the delivery fields.
            collectPeriodCode = collectPeriod.getCode();
            collectPeriodTitle = collectPeriod.getTitle();
        }
        String pickUpDateStr = "";
        if (pickUpDate != null) {
            // Only the calendar day is kept, formatted as yyyy-MM-dd in the default locale.
            pickUpDateStr = DateUtil.dateToString(pickUpDate, "yyyy-MM-dd", Locale.getDefault());
        }
        int venueId = 0;
        int tierId = 0;
        String tierName = "";
        String seatDescription = "";

        if (seatPreferences != null){
            venueId = seatPreferences.getSeatVenueId();
            tierId = seatPreferences.getSeatTierId();
            tierName = seatPreferences.getSeatTierName();
            seatDescription = seatPreferences.getSeatDescription();
        }

        // selectedOffer and selectedVariant are read without null checks, so callers must pass
        // both. The new item is ACTIVE and goes through the merge logic of addItem(BasketItem).
        addItem(new BasketItem(
                selectedOffer.getId(),
                selectedOffer.getTitle(),
                selectedOffer.getBigDecimalPrice(),
                selectedOffer.getImageUrl(),
                quantity,
                selectedOffer.getMaximumQuantity(),
                selectedOffer.getMinimumQuantity(),
                Strings.replaceNull(selectedVariant.getColor()),
                Strings.replaceNull(selectedVariant.getSize()),
                Strings.replaceNull(selectedVariant.getStyle()),
                deliveryCode,
                deliveryTitle,
                deliveryCost,
                deliveryMultiCost,
                collectPeriodCode,
                collectPeriodTitle,
                pickUpDateStr,
                "",
                notify,
                "ACTIVE",
                venueId,
                tierId,
                tierName,
                seatDescription
        ));
    }

    @Override
    public void clearBasket() {
        // A new basket UUID is requested only when clearTable reports success, so a failed clear
        // keeps the current UUID.
        if(databaseHelper.clearTable(BasketItem.class)){
            preferences.newBasketUUID();
        }
    }

    @Override
    public List<BasketItem> getActiveBasketItems() {
        RuntimeExceptionDao<BasketItem, Integer> basketItemIntegerDao = databaseHelper.getBasketItemIntegerDao();
        // Rows marked REMOVED are left out here but still returned by getBasketItems.
        List<BasketItem> basketItems = basketItemIntegerDao.queryForEq("status","ACTIVE");
        databaseHelper.close();
        return basketItems;
    }

    @Override
    public String getBadgeStr() {
        int basketOverallQuantity = getBasketOverallQuantity();
        // For example, a total of 7 gives "7", 9 gives "9", and 12 gives "9+".
        return (basketOverallQuantity <= MAX_BADGE_QUANTITY) ? Integer.toString(basketOverallQuantity) : Integer.toString(MAX_BADGE_QUANTITY) + "+";
    }

    @Override
    public List<BasketItem> getBasketItems() {
        RuntimeExceptionDao<BasketItem, Integer> basketItemIntegerDao = databaseHelper.getBasketItemIntegerDao();
        List<BasketItem> basketItems = basketItemIntegerDao.queryForAll();
        databaseHelper.close();
        return basketItems;
    }

    @Override
    public int getBasketOverallQuantity() {
        int overallBasketQuantity = 0;
        // Any exception while reading or summing is logged, and the sum reached so far is
        // returned, which is 0 when the query itself fails.
        try {
            List<BasketItem> previouslyAddedBasketItems = getActiveBasketItems();
            for (BasketItem item : previouslyAddedBasketItems) {
                overallBasketQuantity += item.getQuantity();
            }
        } catch (Exception e) {
            Timber.e(e, "An error occurred getBasketOverallQuantity");
        }
        return overallBasketQuantity;
    }

    @Override
    public void removeBasketItem(BasketItem basketItem) {
        RuntimeExceptionDao<BasketItem, Integer> basketItemIntegerDao = databaseHelper.getBasketItemIntegerDao();
        // The row is kept with status REMOVED rather than deleted, so a later add with the same
        // fields reuses its id.
        basketItem.setStatus("REMOVED");
        basketItemIntegerDao.update(basketItem);
        databaseHelper.close();
    }

    @Override
    public boolean showBadge() {
        return getBasketOverallQuantity() > 0;
    }

    @Override
    public void updateBasketItem(BasketItem basketItem) {
        // Writes the passed item over the row with the same id; status and quantity are stored as
        // given without checks.
        databaseHelper.getBasketItemIntegerDao().update(basketItem);
        databaseHelper.close();
    }
}
