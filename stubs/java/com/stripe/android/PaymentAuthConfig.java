// Stand-in for the Stripe Android SDK (com.stripe:stripe-android). The registry serves it, but its
// Kotlin classes cannot be read by this build's compiler (it reports them as inaccessible). Called
// members only; no card is ever charged: a payment result is answered as not paid.
package com.stripe.android;

public final class PaymentAuthConfig {
    private static PaymentAuthConfig instance;
    private final Stripe3ds2Config stripe3ds2Config;

    private PaymentAuthConfig(Stripe3ds2Config config) {
        this.stripe3ds2Config = config;
    }

    public static void init(PaymentAuthConfig config) {
        instance = config;
    }

    /**
     * In this stub this is null until init has run, whereas Stripe's own get falls back to a
     * default config.
     */
    public static PaymentAuthConfig get() {
        return instance;
    }

    public Stripe3ds2Config getStripe3ds2Config() {
        return stripe3ds2Config;
    }

    public static final class Builder {
        private Stripe3ds2Config config;

        public Builder setStripe3ds2Config(Stripe3ds2Config config) {
            this.config = config;
            return this;
        }

        public PaymentAuthConfig build() {
            return new PaymentAuthConfig(config);
        }
    }

    public static final class Stripe3ds2Config {
        final int timeout;
        final Stripe3ds2UiCustomization uiCustomization;

        Stripe3ds2Config(int timeout, Stripe3ds2UiCustomization uiCustomization) {
            this.timeout = timeout;
            this.uiCustomization = uiCustomization;
        }

        public static final class Builder {
            private int timeout = 5;
            private Stripe3ds2UiCustomization uiCustomization;

            /**
             * Any value is kept here, whereas Stripe's builder accepts only 5 to 99 minutes.
             */
            public Builder setTimeout(int timeout) {
                this.timeout = timeout;
                return this;
            }

            public Builder setUiCustomization(Stripe3ds2UiCustomization uiCustomization) {
                this.uiCustomization = uiCustomization;
                return this;
            }

            public Stripe3ds2Config build() {
                return new Stripe3ds2Config(timeout, uiCustomization);
            }
        }
    }

    public static final class Stripe3ds2UiCustomization {
        final Stripe3ds2LabelCustomization labelCustomization;

        Stripe3ds2UiCustomization(Stripe3ds2LabelCustomization labelCustomization) {
            this.labelCustomization = labelCustomization;
        }

        public static final class Builder {
            private Stripe3ds2LabelCustomization labelCustomization;

            public Builder setLabelCustomization(Stripe3ds2LabelCustomization labelCustomization) {
                this.labelCustomization = labelCustomization;
                return this;
            }

            public Stripe3ds2UiCustomization build() {
                return new Stripe3ds2UiCustomization(labelCustomization);
            }
        }
    }

    public static final class Stripe3ds2LabelCustomization {
        final int textFontSize;

        Stripe3ds2LabelCustomization(int textFontSize) {
            this.textFontSize = textFontSize;
        }

        public static final class Builder {
            private int textFontSize;

            public Builder setTextFontSize(int size) {
                this.textFontSize = size;
                return this;
            }

            public Stripe3ds2LabelCustomization build() {
                return new Stripe3ds2LabelCustomization(textFontSize);
            }
        }
    }
}
