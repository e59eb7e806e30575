// Stand-in for the BPM platform's scope of a running app.
package com.ec.bpm.infrastructure.app;

import com.ec.bpm.infrastructure.sandbox.Scope;

public class AppScope extends Scope {
}
