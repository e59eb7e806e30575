// Stand-in for the BPM platform's command to load a view.
package com.ec.bpm.infrastructure.web.commands;

import com.ec.bpm.infrastructure.event.Command;

public class LoadView extends Command {
}
