package com.solrinex.utils;

/**
 * Marker interface that the screens implement beside Paths; it declares no members.
 */
public interface Vars {
}
