package com.brivanix.kuaiya.utils;

/**
 * The type of FfmpegLoader.helper; nothing is recorded through it yet.
 */
public class TimeRecordSet {
}
