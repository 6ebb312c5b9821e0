/*
 * Per-market constants: each entry supplies the account source name and the authorize page that
 * the sign-in flow combines into its login URL.
 */
package co.uk.dranotix.ticketmastersdk

enum class TicketmasterDomain {
    FINLAND {
        override fun market(): String {
            return "member-mfx-finland"
        }

        override fun loginUrl(): String {
            return "http://192.168.1.201:8081/oauth/authorize"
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
     * Sent as the account_source query parameter when the sign-in URL is built.
     */
    abstract fun market(): String

    abstract fun loginUrl(): String
}
