/*
 * Holds a navigation entry's label, a target class and an optional drawable resource id. -1 in id
 * means no icon; the two-argument constructor leaves that value, and hasId tests for it.
 */
package com.drabelix.bpltvremote.remotecontrol;

public class NavItem {
    private String name;
    private int id = -1;
    private Class target;

    public NavItem(String name, int id, Class target) {
        this.name = name;
        this.id = id;
        this.target = target;
    }

    public NavItem(String name, Class target) {
        this.name = name;
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public Class getTarget() {
        return target;
    }

    public int getId() {
        return id;
    }

    public boolean hasId() {
        return id != -1;
    }
}
