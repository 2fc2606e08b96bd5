package com.brivanix.wificlient.asyncloader;

/**
 * Attached by loadWithPriority to every request it builds.
 */
final class ImageRequestListener implements com.bumptech.glide.request.c<String, com.bumptech.glide.load.resource.a.b> {
    ImageRequestListener() {
    }
}
