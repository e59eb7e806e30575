// Stand-in for the BPM platform's state of a screen object (row or form).
package com.ec.bpm.util.ui.energyx;

public enum ValueState {
    Normal, New, Modified, Deleted
}
