/*
 * Runs a load-balanced job when its ecScheduler trigger fires. init reads the EXECUTOR_CONFIG
 * parameter, decodes it from simple JSON into Properties and then into a Config holding the job
 * and a container main id, and finds that container through ContainerManager. execute logs in as
 * the user the job impersonates, if any. It then runs the job in the container's sandbox under a
 * new LbJobScope that exposes the action's JDBC connection, and logs out in a finally block. init
 * must run before execute, because execute relies only on the fields init sets.
 */
package com.ec.bpm.ec.infrastructure.services;

import com.ec.bpm.infrastructure.app.IAppScheduler;
import com.ec.bpm.infrastructure.container.Container;
import com.ec.bpm.infrastructure.container.ContainerManager;
import com.ec.bpm.infrastructure.event.IMessageDispatcher;
import com.ec.bpm.infrastructure.identity.UserPrincipal;
import com.ec.bpm.infrastructure.loadbalance.LbJob;
import com.ec.bpm.infrastructure.loadbalance.LbJobScope;
import com.ec.bpm.infrastructure.resource.ResourceProvider;
import com.ec.bpm.infrastructure.sandbox.Scope;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.model.config.Configuration;
import com.ec.bpm.util.model.config.ConfigurationException;
import com.ec.bpm.util.serialization.JsonUtility;
import com.ec.eccore.controller.ejb.BusinessActionExecuteException;
import com.ec.eccore.controller.ejb.UnableToMakeBusinessAction;
import com.ec.eccore.controller.event.AbstractBusinessAction;
import com.ec.eccore.controller.event.UserEvent;
import com.ec.eccore.controller.event.UserEventResponse;
import com.ec.eccore.util.security.loginmodule.InVMLoginModule;

import java.sql.Connection;
import java.util.Optional;
import java.util.Properties;
import java.util.UUID;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;
import org.jboss.security.auth.callback.UsernamePasswordHandler;

/**
 * Implements a scheduler environment that executes a load-balanced job scheduled through ecScheduler.
 */
public class SchedulerEnvironmentBusinessAction extends AbstractBusinessAction {

    /**
     * Our log4j logger.
     */
    protected static final Logger logger = Logger.getLogger(SchedulerEnvironmentBusinessAction.class);

    /**
     * LoadBalancerEcScheduler stores the serialized Config under this argument name, so the two
     * classes must use the same value.
     */
    public static final String ArgumentName_ExecutorConfig = "EXECUTOR_CONFIG";

    /**
     * Set by init. container stays null when ContainerManager finds no container with the
     * configured main id.
     */
    private Config config;
    private LbJob job;
    private Container container;

    @Override
    public Object execute(Connection connection) throws BusinessActionExecuteException {
        UserEventResponse response = new UserEventResponse();

        // login is called before the try block. A failed login therefore propagates as
        // CannotPerformEcLogin without being wrapped, and the finally logout is not reached.
        LoginContext loginContext = login();

        try {
            // Without a job there is nothing to run, so a response with status 0 is returned
            // without entering any sandbox. login returned null in this case, so the logout call
            // does nothing.
            if (this.job == null) {
                logger.info("No job provided, the scheduler environment exits");
                response.setStatusCode(0);
                response.setText("No job provided, the scheduler environment exits");
                return response;
            }

            logger.info("Executing job '" + this.job.ref() + "', description: " + this.job.description());

            // The new scope offers this action's Connection through its resource providers. Code
            // inside the job that asks the scope for a Connection therefore works on the
            // connection the scheduler gave this action.
            container.sandbox().get().execute(
                    Scope.build(LbJobScope.class)
                            .withResourceProvider(Connection.class, ResourceProvider.of(connection))
                            .create(),
                    scope -> {
                        // run the job inside the container's sandbox
                        IMessageDispatcher md = scope.messageDispatcher();
                        IAppScheduler appScheduler = scope.services().require(IAppScheduler.class);
                        // The job gets the scope's message dispatcher and app scheduler. The
                        // lambda returns null only because the sandbox call expects a value.
                        job.execute(md, appScheduler);
                        return null;
                    });

            return response;
        }
        catch (Throwable e) {
            // The job ref is added to the message. job is non-null here because the null case
            // returned earlier.
            BusinessActionExecuteException newEx = new BusinessActionExecuteException(
                    "Failed to execute job '" + job.ref() + "'",
                    e);

            // The wrapped exception is both logged and rethrown, so it appears in this class's log
            // even if the caller swallows it.
            logger.error("Failed to execute command from scheduler. ", newEx);
            throw newEx;
        }
        finally {
            // Logging out in finally ends the impersonated login whether the job succeeds, fails
            // or is absent.
            logout(loginContext);
        }
    }

    /**
     * Login as the user the job impersonates, if any.
     *
     * @return the login context, or null when no user is impersonated
     */
    private LoginContext login() {
        // With no job or no impersonated user, no login happens and null is returned.
        UserPrincipal user = this.job == null ? null : this.job.impersonate();

        LoginContext loginContext = null;
        if (user != null) {
            // The password comes from InVMLoginModule by user name and is passed, together with
            // the name, to the "client-login" JAAS configuration.
            String password = InVMLoginModule.getExternalUserPassword(user.getName());
            UsernamePasswordHandler handler = new UsernamePasswordHandler(user.getName(), password);

            try {
                loginContext = new LoginContext("client-login", handler);
                loginContext.login();
            }
            catch (LoginException e) {
                // A LoginException is rethrown as CannotPerformEcLogin naming the user;
                // LoadBalancerEcScheduler is the class passed as its source.
                throw new CannotPerformEcLogin(user, LoadBalancerEcScheduler.class, e);
            }
        }

        return loginContext;
    }

    private void logout(LoginContext context) {
        // A null context means no login took place. Logout failures are ignored so they cannot
        // replace the job's own result or exception.
        if (context != null) {
            try {
                context.logout();
            }
            catch (LoginException e) {
                //ignore
            }
        }
    }

    @Override
    public void init(UserEvent userEvent) throws UnableToMakeBusinessAction {
        super.init(userEvent);

        // The parameter is checked for presence before getExecutorConfig tries to decode it.
        validateRequiredParameter(ArgumentName_ExecutorConfig);
        this.config = getExecutorConfig();
        this.job = this.config.job();
        // Only the first container matching the main id is used; none found leaves container null.
        this.container = ContainerManager.instance().find(this.config.containerMainId()).stream().findFirst().orElse(null);
    }

    private Config getExecutorConfig() {
        // The raw parameter is converted to a string and parsed as simple JSON into Properties.
        // Config.read then turns those properties into typed fields.
        Properties properties = JsonUtility.fromSimpleJson(
                Strings.toString(userEvent.getParmeters().get(ArgumentName_ExecutorConfig)),
                Properties.class);

        Config config = null;
        if (properties != null) {
            config = new Config();
            config.read(properties);
        }
        return config;

    }

    /**
     * Round-trips a job and a container main id through Properties under two keys. write stores
     * the job as JSON and the id as its UUID string, and read reverses this. A Config with a job
     * but a null id writes only job_json, and reading that back gives a null containerMainId.
     */
    public static class Config extends Configuration {
        static final String JobJson = "job_json";
        static final String ContainerMainid = "container_main_id";

        LbJob job;
        UUID containerMainId;

        public Config(LbJob job, UUID containerMainId) {
            this.job = job;
            this.containerMainId = containerMainId;
        }

        /**
         * Used only by getExecutorConfig, which fills the fields through read right after
         * construction.
         */
        @Deprecated
        private Config() {
        }

        public LbJob job() {
            return job;
        }

        public UUID containerMainId() {
            return containerMainId;
        }

        @Override
        public void read(Properties properties) throws ConfigurationException {
            // Each missing key leaves its field null instead of failing. A present but malformed
            // container_main_id makes UUID.fromString throw IllegalArgumentException.
            this.job = Optional.ofNullable(properties.getProperty(JobJson))
                    .map(str -> JsonUtility.fromJson(str, LbJob.class))
                    .orElse(null);
            this.containerMainId = Optional.ofNullable(properties.getProperty(ContainerMainid))
                    .map(str -> UUID.fromString(str))
                    .orElse(null);
        }

        @Override
        public void write(Properties properties) {
            // Null fields are skipped, so they produce no key at all rather than an empty value.
            Optional.ofNullable(job)
                    .ifPresent(obj -> properties.setProperty(JobJson, JsonUtility.toJson(obj)));
            Optional.ofNullable(containerMainId)
                    .ifPresent(obj -> properties.setProperty(ContainerMainid, containerMainId.toString()));
        }
    }
}
