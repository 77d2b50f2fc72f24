/*
 * Stand-in backend (test only): routes of issue 7 (premium list, input and result screens).
 */
package com.solrinex.server;

final class PremiumRoutes {
    static void register() { }
}
