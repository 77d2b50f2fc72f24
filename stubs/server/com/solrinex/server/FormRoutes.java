/*
 * Stand-in backend (test only): routes of issue 4 (input forms and their result screens).
 */
package com.solrinex.server;

final class FormRoutes {
    static void register() { }
}
