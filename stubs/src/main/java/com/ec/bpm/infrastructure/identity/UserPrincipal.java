// Stand-in for the BPM platform's user principal.
package com.ec.bpm.infrastructure.identity;

public class UserPrincipal extends Principal {
    private UserPrincipal() {
        this(null);
    }

    public UserPrincipal(String userName) {
        super("user", userName);
    }
}
