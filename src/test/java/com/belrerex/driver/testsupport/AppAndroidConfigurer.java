package com.belrerex.driver.testsupport;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * The build's part for the Apache HTTP client: android-all carries a few old org.apache.http classes
 * that Robolectric's sandbox would load ahead of httpclient 4.5's, breaking DefaultHttpClient.
 * The sandbox takes the whole package from the class path instead.
 */
public class AppAndroidConfigurer extends AndroidConfigurer {
    public AppAndroidConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
