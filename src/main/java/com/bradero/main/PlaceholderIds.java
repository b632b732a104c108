/*
 * An empty final class with no members, so it holds no values.
 */
package com.bradero.main;

public final class PlaceholderIds {
}
