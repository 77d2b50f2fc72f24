/*
 * Stand-in backend (test only): routes of issue 6 (Fortun* paid and tarot screens).
 */
package com.solrinex.server;

final class FortunRoutes {
    static void register() { }
}
