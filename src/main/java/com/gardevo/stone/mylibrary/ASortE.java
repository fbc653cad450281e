/*
 * Orders for listing items by creation time, newest or oldest first.
 */
package com.gardevo.stone.mylibrary;

/**
 * Sort orders. Stored by ordinal, so the order of the constants must stay as it is.
 */
public enum ASortE {
    CREATED_NEWEST_FIRST,
    CREATED_OLDEST_FIRST
}
