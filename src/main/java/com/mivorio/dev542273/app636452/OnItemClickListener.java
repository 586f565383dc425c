/*
 * Callback that reports only a grid cell's adapter position, not its view.
 */
package com.mivorio.dev542273.app636452;

/**
 * Told of a tap on a grid cell, with the cell's adapter position.
 */
public interface OnItemClickListener
{
    void onItemClick(int position);
}
