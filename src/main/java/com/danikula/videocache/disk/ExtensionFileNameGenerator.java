package com.danikula.videocache.disk;

import android.text.TextUtils;

import com.danikula.videocache.Md5Utils;

/**
* Generator uses MD5 for result file names. Result file will have extension of source image file if it possible. For example, if image has URL
* "<a href="http://site.com/logo.png">site.com/logo.png</a>" then result file name can be "2a458bcf044dc31373f38b655601927c.png"
*/
public final class ExtensionFileNameGenerator implements FileNameGenerator {

    @Override
    public  String generate(String imageUri) {
        String extension = "";
        int dotIndex = imageUri.lastIndexOf('.');
        int slashIndex = imageUri.lastIndexOf('/');
        // Only a dot after the last slash counts, so dots in the host or directories are ignored.
        if (dotIndex != -1 && dotIndex > slashIndex) {
            int OFFSET = 2;
            int MAX_EXTENSION_LENGTH = 4;
            // Keeps only an extension of at most 4 characters. For "a/b.mp4", dotIndex 3 gives
            // 3+2+4=9, which exceeds the length 7, so "mp4" is kept.
            if (dotIndex + OFFSET + MAX_EXTENSION_LENGTH > imageUri.length()) {
                extension = imageUri.substring(dotIndex + 1, imageUri.length());
            }
        }
        String fileName = Md5Utils.md5 (imageUri);
        return TextUtils.isEmpty(extension) ? fileName : fileName + "." + extension;
    }


    @Override
    public String generateBlockName(String url) {
        // The MD5 of the url plus a "_block" suffix.
        return Md5Utils.md5(url) + "_block";
    }

}
