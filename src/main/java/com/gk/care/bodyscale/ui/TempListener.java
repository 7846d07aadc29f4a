package com.gk.care.bodyscale.ui;

/**
 * ThermometerView1 keeps one, but nothing calls it.
 */
public interface TempListener {
}
