// Stand-in for the BPM platform's UI label.
package com.ec.bpm.util.ui;

public class Label {
    private final String text;

    public Label(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }
}
