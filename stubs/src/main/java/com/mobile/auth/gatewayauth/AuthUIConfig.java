// Stand-in for the one-tap phone-number sign-in SDK's AuthUIConfig (sign-in page options).
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    final boolean switchAccHidden;
    final boolean statusBarHidden;

    private AuthUIConfig(Builder builder) {
        switchAccHidden = builder.switchAccHidden;
        statusBarHidden = builder.statusBarHidden;
    }

    public static class Builder {
        private boolean switchAccHidden;
        private boolean statusBarHidden;

        public Builder setSwitchAccHidden(boolean hidden) {
            switchAccHidden = hidden;
            return this;
        }

        public Builder setStatusBarHidden(boolean hidden) {
            statusBarHidden = hidden;
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
