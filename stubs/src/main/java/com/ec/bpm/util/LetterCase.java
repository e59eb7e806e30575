// Stand-in for the BPM platform's letter case choice.
package com.ec.bpm.util;

public enum LetterCase {
    Upper, Lower
}
