// Stand-in for the BPM platform's named item contract.
package com.ec.bpm.util.model;

public interface INamed {
    String getName();
}
