package com.talrobex.motion.business.web;

import java.io.Serializable;

/**
 * The page the in-app browser opens: its url and the title shown above it (empty: the page's own
 * title).
 */
public class WebInfo implements Serializable {
    public String url;
    public String title;

    public static WebInfo create(String url, String title) {
        WebInfo info = new WebInfo();
        info.url = url;
        info.title = title;
        return info;
    }
}
