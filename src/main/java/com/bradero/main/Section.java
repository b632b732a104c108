/*
 * Lists the three rule sections; AppConfig starts with all of them visible.
 */
package com.bradero.main;

public enum Section
{
    SECTION_ACTIONS,
    SECTION_CONDITIONS,
    SECTION_TRIGGERS;
}
