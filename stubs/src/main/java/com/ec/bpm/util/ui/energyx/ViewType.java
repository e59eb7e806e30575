// Stand-in for the BPM platform's presentation type of a screen field.
package com.ec.bpm.util.ui.energyx;

public enum ViewType {
    Label
}
