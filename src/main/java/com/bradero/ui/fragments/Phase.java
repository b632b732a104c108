/*
 * Package-private enum with exactly two constants, INITIAL and END.
 */
package com.bradero.ui.fragments;

enum Phase {
    INITIAL, END
}
