/*
 * Names a view value passed as a request parameter called 'RetrieveArgs.' plus the argument name;
 * findAll rebuilds arguments from the prefixed parameters, getValue reads one and remove deletes
 * it.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.model.Pair;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Objects;

/**
 * A retrieve argument, carried in the request as a parameter named with the "RetrieveArgs." prefix.
 */
public class RetrieveArg implements IViewValue{
    private final static String ParamPrefix = "RetrieveArgs.";

    private String name;

    public RetrieveArg(String name) {
        Guard.argNotEmpty("name", name);
        this.name = name;
    }

    @Override
    public boolean isConstraint() {
        return false;
    }

    @Override
    public String getIndicator() {
        return ParamPrefix + name;
    }

    public String name() {
        return name;
    }

    /**
     * For example, parameter 'RetrieveArgs.date' yields an argument named 'date'; parameters
     * without the prefix are skipped, and order follows the request's parameter iteration.
     */
    public static Collection<RetrieveArg> findAll(Request request) {
        Collection<RetrieveArg> found = new LinkedList<>();
        for (Pair<String, Object> e : request.getParameters()) {
            String name = e.first();
            if (name.startsWith(ParamPrefix)) {
                found.add(new RetrieveArg(name.substring(ParamPrefix.length())));
            }
        }
        return found;
    }

    public boolean remove(Request request) {
        // True only if a parameter under this argument's indicator was present and has been
        // removed.
        return request.getParameters().remove(getIndicator()).isPresent();
    }

    public String getValue(Request request) {
        return  getValue(request, null);
    }

    /**
     * The view argument is ignored; an absent parameter reaches Strings.toString as null.
     */
    @Override
    public String getValue(Request request, EcView view) {
        return Strings.toString(request.getParameters().get(getIndicator()).orElse(null));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass comparison, an ObjectRetrieveArg never equals a plain
        // RetrieveArg, even when the names match.
        if (o == null || getClass() != o.getClass()) return false;
        RetrieveArg that = (RetrieveArg) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("RetrieveArg{");
        sb.append("name='").append(name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
