/*
 * Empty public class with no members or behaviour of its own.
 */
package com.mivorio.dev542273.app636452;

public final class AppMarker
{
}
