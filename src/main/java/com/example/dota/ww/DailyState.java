/*
 * Declares an empty class with no fields or methods.
 */
package com.example.dota.ww;

public class DailyState {
}
