/*
 * Only the numeric partner id is modelled. ExternalPartner wraps the list, so one item's partners
 * read as a single object.
 */
package com.belrelia.sdk.core.performers.models;

import java.util.List;

/**
 * One external partner of an artist; the API keys each partner by its id (see
 * ArraysTypeAdapterFactory, which reads either form into an ExternalPartner list).
 */
public class ExternalPartnerInfo {
    public int partnerId;

    /** All external partners of one item. */
    public static class ExternalPartner {
        public List<ExternalPartnerInfo> partners;
    }
}
