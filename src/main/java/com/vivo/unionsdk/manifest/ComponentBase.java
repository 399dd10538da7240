package com.vivo.unionsdk.manifest;

/**
 * A component of a manifest (activity, receiver, service, provider) by its class name, with its
 * flags.
 */
public class ComponentBase {
    private final String name;
    private int flags;

    public ComponentBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "ComponentBase{name=" + name + ", flags=" + flags + "}";
    }
}
