/*
 * Wires the EC extension into a container. install registers EC-backed implementations of the
 * client, data, load balancer and user manager services, plus a connection resource provider, a
 * view-scope extension for business action requests, a list popup screen, an enum list controller
 * and two type ids. The user manager is built from the EC application name, read with requireStr,
 * so that property must be set before install runs. The type id service is looked up, not
 * registered, so the container must already provide it.
 */
package com.ec.bpm.ec;

import com.ec.bpm.ec.infrastructure.resources.ECConnectionProvider;
import com.ec.bpm.ec.infrastructure.services.ECClientInProcess;
import com.ec.bpm.ec.infrastructure.services.EcDataService;
import com.ec.bpm.ec.infrastructure.services.IECClient;
import com.ec.bpm.ec.infrastructure.services.IEcDataService;
import com.ec.bpm.ec.infrastructure.services.LoadBalancerEcScheduler;
import com.ec.bpm.ec.infrastructure.services.UserManagerEc;
import com.ec.bpm.ec.util.daytime.EcCustomiseDateCodeStrategy;
import com.ec.bpm.ec.util.daytime.HoursOfProductionDay;
import com.ec.bpm.ec.web.energyx.ScreenRegistry;
import com.ec.bpm.ec.web.energyx.extensions.BusinessActionExecutionRequestHandler;
import com.ec.bpm.ec.web.energyx.screens.ListPopup;
import com.ec.bpm.ec.web.energyx.views.EnumListViewController;
import com.ec.bpm.infrastructure.container.Container;
import com.ec.bpm.infrastructure.container.services.ITypeIdService;
import com.ec.bpm.infrastructure.identity.IUserManager;
import com.ec.bpm.infrastructure.loadbalance.ILoadBalancer;
import com.ec.bpm.infrastructure.service.IServiceManager;
import com.ec.bpm.infrastructure.web.ControllerRegistry;
import com.ec.bpm.infrastructure.web.ViewScope;

import java.sql.Connection;

/**
 * The start of the EC extension: the platform calls install once when it loads the extension into
 * a container.
 */
public class EcExtension {
    /**
     * Container property naming the EC application whose users and roles are used.
     */
    public static final String PropertyEcAppName = "ecbpm.system.ec.app_name";

    public void install(Container container) {
        IServiceManager services = container.services();
        services.register(IECClient.class, new ECClientInProcess());
        services.register(IEcDataService.class, new EcDataService());
        services.register(ILoadBalancer.class, new LoadBalancerEcScheduler());
        // The application name is read once here and fixed for the life of this user manager.
        services.register(IUserManager.class, new UserManagerEc(container.properties().requireStr(PropertyEcAppName)));

        ECConnectionProvider connectionProvider = new ECConnectionProvider();
        // init runs before registration, so the provider is ready before any caller can ask the
        // container for a Connection.
        connectionProvider.init();
        container.registerResourceProvider(Connection.class, connectionProvider);

        // business actions asked for by any view
        container.registerScopeExtension(ViewScope.class, BusinessActionExecutionRequestHandler::new);

        ScreenRegistry.getDefault().register(ListPopup.class);
        // The factory ignores the scope and builds a new controller from each request.
        ControllerRegistry.getDefault().register(EnumListViewController.Id, (scope, request) -> new EnumListViewController(request));

        // require is used, not register, so this service has to come from the container itself.
        ITypeIdService typeIds = services.require(ITypeIdService.class);
        typeIds.register(EcCustomiseDateCodeStrategy.class);
        typeIds.register(HoursOfProductionDay.class);
    }
}
