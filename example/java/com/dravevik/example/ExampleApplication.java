package com.dravevik.example;

import android.app.Application;

import com.dravevik.loggsdk.DlogSdk;

/** The example game's Application: starts the SDK's ad and crash reporting. */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DlogSdk.getInstance().onApplicationCreate(this);
    }
}
