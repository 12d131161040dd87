// Stand-in for Fast Android Networking's Priority (not served here): the order queued requests start in.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
