/*
 * Category with an id and a name, plus a check flag that is the only field changeable through a
 * setter.
 */
package com.norleno.gamebox.result;

public class CategoryBean {
    private String id;
    private String name;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
