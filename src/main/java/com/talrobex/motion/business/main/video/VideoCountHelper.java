package com.talrobex.motion.business.main.video;

/**
 * The short videos watched on the video tab, which raises the count; the "small_video" task
 * sends it to the backend.
 */
public class VideoCountHelper {
    public static int videoCount;
}
