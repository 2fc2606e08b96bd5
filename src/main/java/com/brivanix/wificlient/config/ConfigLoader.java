/*
 * Reads key/value pairs from the raw config resource and stores each one in AppSettings, which
 * must be initialised first. A value is typed by its text alone, so the resource decides which
 * setter each key reaches.
 */
package com.brivanix.wificlient.config;

import android.content.Context;

import com.brivanix.wificlient.util.AppSettings;
import com.omniashare.wifishare.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the app's own configuration (res/raw/config) into AppSettings: true and false become
 * booleans, numbers ints.
 */
public final class ConfigLoader {
    public static void load(Context context) {
        // AppSettings is initialised even when the resource cannot be read, so getInstance works
        // afterwards.
        AppSettings.init(context);
        Properties config = new Properties();
        try (InputStream in = context.getResources().openRawResource(R.raw.config)) {
            config.load(in);
        } catch (IOException e) {
            // A read error leaves every key unset, with no partial load.
            return;
        }
        for (String key : config.stringPropertyNames()) {
            String value = config.getProperty(key).trim();
            // Only lower-case "true" and "false" count as booleans; "True" goes on to parseInt.
            if (value.equals("true") || value.equals("false")) {
                AppSettings.getInstance().setBoolean(key, Boolean.parseBoolean(value));
            } else {
                // Every other value must be an integer; parseInt throws NumberFormatException
                // otherwise, which ends the loop with only the keys before it stored.
                AppSettings.getInstance().setInt(key, Integer.parseInt(value));
            }
        }
    }
}
