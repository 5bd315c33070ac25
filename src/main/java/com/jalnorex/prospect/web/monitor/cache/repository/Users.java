/*
 * Holds an unsynchronized list of User objects that is searched linearly, by name ignoring case or
 * by id, with each lookup returning the first match or null.
 */
package com.jalnorex.prospect.web.monitor.cache.repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Users {

    private List _list;

    public Users() {
        _list = new ArrayList();
    }

    public List getList() {
        return _list;
    }

    /**
     * Clears the current list before swapping in the new one, so anyone still holding the old list
     * from getList sees it emptied.
     */
    public void setList(List ust) {
        clear();
        _list = ust;
    }

    public User lookupName(String name) {
       for (Iterator itr = _list.iterator(); itr.hasNext();) {
           User user = (User) itr.next();
            if (user.getName().equalsIgnoreCase(name))
                return user;
        }
        return null;
    }

    public User lookupById(int id) {
        for (Iterator itr = _list.iterator(); itr.hasNext();) {
            User user = (User) itr.next();
            if (user.getId() == id)
                return user;
        }
        return null;
    }

    public void clear() {
        _list.clear();
    }

    public int size() {
        return _list.size();
    }

}
