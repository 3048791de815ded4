/*
 * Final class with no members, so it carries no state and no behaviour.
 */
package com.galtator.android;

public final class EmptyHolder {
}
