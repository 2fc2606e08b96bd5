/*
 * Builds request URLs by putting the API host, which the "wifishare.api" system property can
 * override, before a path.
 */
package com.brivanix.wificlient.net;

public final class ApiUrls {
	// The API host: a setting, so that runs and tests can point it at this machine.
	public static String host = System.getProperty("wifishare.api", "https://api.sample.example");

	public static String buildUrl(String path) {
        return host + path;
	}
}
