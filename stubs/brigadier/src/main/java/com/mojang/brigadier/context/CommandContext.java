// Stand-in for Mojang's brigadier (com.mojang:brigadier): the source and the arguments read by a parse.
package com.mojang.brigadier.context;

import com.mojang.brigadier.builder.ArgumentBuilder;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();
    private ArgumentBuilder<S, ?> node;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        return clazz.cast(arguments.get(name));
    }

    public void withArgument(String name, Object value) {
        arguments.put(name, value);
    }

    /** The last node the parse reached. */
    public ArgumentBuilder<S, ?> getNode() {
        return node;
    }

    public void setNode(ArgumentBuilder<S, ?> node) {
        this.node = node;
    }
}
