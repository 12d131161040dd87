/*
 * Hands out increasing integer IDs from one shared atomic counter; the first call returns 1.
 */
package com.dratador.damruretailer.fcm;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationID {
    private final static AtomicInteger integer = new AtomicInteger(0);
    public static int getID(){
        return integer.incrementAndGet();
    }
}
