// Stand-in for the maker's common library: a named command that a menu can run.
package com.macrofocus.common.command;

public abstract class AbstractUICommand {
    private final String name;

    public AbstractUICommand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void execute(Object source);
}
