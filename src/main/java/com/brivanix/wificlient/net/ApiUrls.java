package com.brivanix.wificlient.net;

public final class ApiUrls {
	public static String buildUrl(String path) {
        return "https://api.sample.example" + path;
	}
}
