package com.norleno.gamebox.result;

import java.util.List;

/**
 * A page of a list: the items and the total count the loaders compare against.
 */
public class ListResult<T> {
    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
