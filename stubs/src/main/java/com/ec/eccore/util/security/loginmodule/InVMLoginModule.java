// Stand-in for the EC server's in-VM sign-in: in-process credentials and the JAAS entry client-login.
package com.ec.eccore.util.security.loginmodule;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.AppConfigurationEntry.LoginModuleControlFlag;
import javax.security.auth.login.Configuration;

import org.jboss.security.ClientLoginModule;

/**
 * Loading this class adds the JAAS entry "client-login" (picketbox's ClientLoginModule, per
 * thread, restoring the previous identity on logout) in front of the configuration in place.
 */
public final class InVMLoginModule {
    public static final String CLIENT_LOGIN = "client-login";
    private static final Map<String, String> credentials = new ConcurrentHashMap<>();

    static {
        Configuration previous = Configuration.getConfiguration();
        AppConfigurationEntry[] clientLogin = {
                new AppConfigurationEntry(ClientLoginModule.class.getName(), LoginModuleControlFlag.REQUIRED,
                        Map.of("multi-threaded", "true", "restore-login-identity", "true"))
        };
        Configuration.setConfiguration(new Configuration() {
            @Override
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return CLIENT_LOGIN.equals(name) ? clientLogin : previous.getAppConfigurationEntry(name);
            }

            @Override
            public void refresh() {
                previous.refresh();
            }
        });
    }

    private InVMLoginModule() {
    }

    /** Makes sure the JAAS entry is installed (the work is done once, when the class loads). */
    public static void install() {
    }

    /** The in-process credential of a user: a random token made once per user and process. */
    public static String getExternalUserPassword(String userName) {
        return credentials.computeIfAbsent(userName, u -> UUID.randomUUID().toString());
    }
}
