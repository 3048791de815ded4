/*
 * Declares an empty final class that has no members.
 */
package com.galtator.android.providers;

public final class Videos
{
}
