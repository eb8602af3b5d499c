/*
 * Stand-in for the datetimepicker library's RadialPickerLayout (not served by any registry these
 * machines reach): the type of onTimeSet's first argument. The platform's picker does the work in
 * this stand-in, so no radial view is drawn and the argument is null.
 */
package com.android.datetimepicker.time;

public class RadialPickerLayout {
}
