/*
 * Command with no data of its own; handlers react to its type alone.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.infrastructure.event.Command;

public class CreateDefaultTableViewRowModel extends Command
{
}
