/*
 * Chooses the API root address for each deployment stage; every constant returns a URL ending in a
 * slash, so relative paths can be appended directly.
 */
package co.uk.dranotix.ticketmastersdk

enum class TicketmasterEnvironment {
    TEST {
        override fun baseUrl(): String {
            return "https://livenation-test.apigee.net/mfxapi-tpi/"
        }
    },
    STAGING {
        override fun baseUrl(): String {
            return "https://livenation-test.apigee.net/mfxapi-stage/"
        }
    },
    PRODUCTION {
        override fun baseUrl(): String {
            return "https://app.ticketmaster.eu/mfxapi/v1/"
        }
    };

    abstract fun baseUrl(): String
}
