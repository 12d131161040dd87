package com.dratador.damruretailer.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonMethods {

    /**
     * Today as "yyyy-MM-dd", the format of the order date filters.
     */
    public static String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    /**
     * The current time in milliseconds, used to name downloaded files.
     */
    public static long currentDateAndTimeInMillis() {
        return System.currentTimeMillis();
    }
}
