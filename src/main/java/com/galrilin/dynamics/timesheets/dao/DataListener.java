/*
 * Callbacks a data source fires after loading, detail loading, editing, adding or an error.
 */
package com.galrilin.dynamics.timesheets.dao;

public interface DataListener {

    void notifyDataSetUpdated();

    void notifyDetailDataSetUpdated();

    void notifyDataEdited();

    void notifyDataAdded();

    void notifyError();
}
