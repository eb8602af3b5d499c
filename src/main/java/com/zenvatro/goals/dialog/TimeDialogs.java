/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvatro.goals.dialog;

public class TimeDialogs {
}
