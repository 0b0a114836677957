// Stand-in for the contrarywind WheelView library (com.contrarywind.listener): only the members this app calls.
package com.contrarywind.listener;

/** Told which index of a wheel became selected. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
