/*
 * Four moments relative to an event's start or end.
 */
package com.bradero.model.triggers;

enum EventTiming {
    BEFORE_START,
    AFTER_START,
    BEFORE_END,
    AFTER_END
}
