package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Mobile Ads SDK's AdRequest, which no registry here serves: the test devices and
// keywords an ad is asked for with.
public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private final String mDescription;

    AdRequest(String description) {
        mDescription = description;
    }

    @Override public String toString() {
        return mDescription;
    }

    public static final class Builder {
        private final List<String> mTestDevices = new ArrayList<>();
        private final List<String> mKeywords = new ArrayList<>();

        public Builder addTestDevice(String device) {
            mTestDevices.add(device);
            return this;
        }

        public Builder addKeyword(String keyword) {
            mKeywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest("test devices " + mTestDevices + ", keywords " + mKeywords);
        }
    }
}
