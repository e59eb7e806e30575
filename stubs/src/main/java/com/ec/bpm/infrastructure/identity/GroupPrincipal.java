// Stand-in for the BPM platform's group principal.
package com.ec.bpm.infrastructure.identity;

public class GroupPrincipal extends Principal {
    public GroupPrincipal(String groupName) {
        super("group", groupName);
    }
}
