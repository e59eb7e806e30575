// Stand-in for the EC server's JNDI naming (named in jndi.properties).
package com.ec.eccore.util.naming;

import com.ec.eccore.controller.ejb.BusinessController;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/** A read-only context that knows one name: BusinessController.JNDI_GLOBAL_NAME. */
public class ECInitialContextFactory implements InitialContextFactory {
    private static final BusinessController controller = new BusinessController();

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return (Context) Proxy.newProxyInstance(ECInitialContextFactory.class.getClassLoader(), new Class<?>[] {Context.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "lookup":
                            if (BusinessController.JNDI_GLOBAL_NAME.equals(args[0].toString())) {
                                return controller;
                            }
                            throw new NameNotFoundException(args[0] + " is not bound");
                        case "close":
                            return null;
                        case "getEnvironment":
                            return environment;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "EC naming context";
                        default:
                            throw new OperationNotSupportedException(method.getName());
                    }
                });
    }
}
