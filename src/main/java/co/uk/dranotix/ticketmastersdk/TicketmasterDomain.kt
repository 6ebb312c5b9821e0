/*
 * Lists the supported regional domains; each constant overrides both abstract methods to supply
 * its own market identifier and OAuth authorization endpoint.
 */
package co.uk.dranotix.ticketmastersdk

enum class TicketmasterDomain {
    FINLAND {
        override fun market(): String {
            return "member-mfx-finland"
        }

        override fun loginUrl(): String {
            return "https://ticketmaster.fi/oauth/authorize"
        }
    },
    SWEDEN {
        override fun market(): String {
            return "member-mfx-sweden"
        }

        override fun loginUrl(): String {
            return "https://ticketmaster.se/oauth/authorize"
        }
    };

    /**
     * Both methods are abstract, so a new constant compiles only once it overrides both.
     */
    abstract fun market(): String

    abstract fun loginUrl(): String
}
