// Stand-in for the BPM platform's text provider of attribute values.
package com.ec.bpm.util.ui;

public interface ITextProvider {
    String textOf(Object value, String format);

    // The default provider: String.valueOf, or String.format when a format is given.
    class Default implements ITextProvider {
        @Override
        public String textOf(Object value, String format) {
            return format == null ? String.valueOf(value) : String.format(format, value);
        }
    }
}
