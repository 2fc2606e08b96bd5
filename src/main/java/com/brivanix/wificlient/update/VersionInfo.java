package com.brivanix.wificlient.update;

import android.content.Context;

import com.brivanix.wificlient.util.AppInitializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A version offered for update, read from a properties file: versionCode, abolishVersion (no
 * check at or below it) and updateInfo.
 */
public final class VersionInfo {
    public long versionCode;
    public long abolishVersion;
    public String updateInfo = "";
    public boolean downloaded;

    public VersionInfo() {
    }

    public VersionInfo(InputStream in) throws IOException {
        Properties properties = new Properties();
        properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        versionCode = Long.parseLong(properties.getProperty("versionCode", "").trim());
        abolishVersion = Long.parseLong(properties.getProperty("abolishVersion", "0").trim());
        updateInfo = properties.getProperty("updateInfo", "");
    }

    public VersionInfo(File file) throws IOException {
        this(new FileInputStream(file));
    }

    public boolean isNewVersion(Context context) {
        return versionCode > AppInitializer.getVersionCode(context);
    }
}
