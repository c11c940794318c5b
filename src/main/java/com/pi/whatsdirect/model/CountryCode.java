package com.pi.whatsdirect.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the country-lookup service (StringUtils.COUNTRY_CODE_API); only the ISO country code
 * is read.
 */
public class CountryCode {
    @SerializedName("countryCode")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
