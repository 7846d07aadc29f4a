/*
 * Declares an empty public class with no members.
 */
package com.telink.bledemo;

public class ReservedPlaceholder {
}
