// Stand-in for the BPM platform's container manager.
package com.ec.bpm.infrastructure.container;

import com.ec.bpm.BpmException;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class ContainerManager {
    private static final ContainerManager Instance = new ContainerManager();

    private final List<Container> containers = new CopyOnWriteArrayList<>();

    public static ContainerManager instance() {
        return Instance;
    }

    void add(Container container) {
        containers.add(container);
    }

    public List<Container> find(UUID mainId) {
        return containers.stream().filter(c -> c.ref().mainId().equals(mainId)).collect(Collectors.toList());
    }

    /**
     * The first container created; BpmException when there is none.
     */
    public Container requireAny() {
        if (containers.isEmpty()) {
            throw new BpmException("No container is running");
        }
        return containers.get(0);
    }
}
