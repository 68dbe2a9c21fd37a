/*
 * Declares a single callback that receives an int view argument.
 */
package com.eldero.stzx.utils;

public interface OnViewChangeListener { 
    public void OnViewChange(int view);
}
