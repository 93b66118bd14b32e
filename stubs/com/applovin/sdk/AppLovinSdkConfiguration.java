// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): a plain placeholder that lets the app run.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final String countryCode;

    public AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
