package com.pro.stylt.girlfriendphotoeditor.Squareart.utils;

public class UtillConstant {

    // The folder under /sdcard where the app keeps its saved images.
    public static final String app_name = "PhotoEditor";
}
